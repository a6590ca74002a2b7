/*
 * Drives the Dummy demo with flings. The demo accepts only the expected swipe, in the order right,
 * left, up, down, and updates its hint text after each one. It ends in a dialog whose button
 * depends on the Button extra it was opened with. With 3 the button reads Play and leads to
 * MainActivity, with 4 it leads to ForuGrid, and with help it reads Ok and leads back to
 * GameStart.
 */
package com.sollera.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DummyTest {

    private static String hint(Dummy d) {
        return ((TextView) d.findViewById(R.id.textViewfordirection)).getText().toString();
    }

    /** Swipes right, left, up and down, and returns the final dialog's button. */
    private static Button walk(Dummy d) {
        // Negative y is up, so the four flings come in the demo's required order.
        View board = d.findViewById(R.id.swiperltvv);
        Host.fling(board, 300, 0);
        Host.fling(board, -300, 0);
        Host.fling(board, 0, -300);
        Host.fling(board, 0, 300);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        return done.findViewById(R.id.buttonleavegameover);
    }

    private static Dummy demo(String button) {
        // The Button extra picks where the final dialog leads.
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), Dummy.class).putExtra("Button", button));
    }

    @Test
    public void demoStepsRightLeftUpDownThenPlaysTheThreeGrid() {
        GameStart start = Host.launch();
        // A first tap on the start screen opens the demo for the default three grid.
        start.findViewById(R.id.relative).performClick();
        Dummy d = Host.next(start);
        View board = d.findViewById(R.id.swiperltvv);
        // A swipe the demo is not waiting for leaves the hint unchanged.
        Host.fling(board, -300, 0); // out of turn: nothing happens
        assertTrue(hint(d).startsWith("Swipe Right"));
        Host.fling(board, 300, 0);
        assertEquals("Swipe Left", hint(d));
        // The right swipe merges a pair into multicolor at row 1, column 3.
        assertEquals(R.drawable.multicolor, shadowOf(d.b[1][3].getBackground()).getCreatedFromResId());
        Host.fling(board, 0, -300); // out of turn
        assertEquals("Swipe Left", hint(d));
        Host.fling(board, -300, 0);
        assertTrue(hint(d).startsWith("Swipe Up"));
        Host.fling(board, 0, -300);
        assertTrue(hint(d).startsWith("Swipe Down"));
        Host.fling(board, 0, 300);
        Button play = ShadowDialog.getLatestDialog().findViewById(R.id.buttonleavegameover);
        assertEquals("Play", play.getText().toString());
        play.performClick();
        assertTrue(Host.next(d) instanceof MainActivity);
    }

    @Test
    public void finalDialogLeadsToFourGridOrBackToStart() {
        Dummy four = demo("4");
        walk(four).performClick();
        assertEquals(ForuGrid.class.getName(), shadowOf(four).getNextStartedActivity().getComponent().getClassName());
        Dummy help = demo("help");
        Button ok = walk(help);
        assertEquals("Ok", ok.getText().toString());
        ok.performClick();
        assertEquals(GameStart.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retryClearsBoardSpawnsTwoTilesAndResetsScore() {
        Dummy d = demo("3");
        // The demo board's first right swipe merges a pair, giving 10 points.
        Host.fling(d.findViewById(R.id.swiperltvv), 300, 0);
        assertEquals("10", d.score.getText().toString());
        d.findViewById(R.id.imageButtonretry).performClick();
        int tiles = 0;
        for (int i = 1; i <= 3; i++)
            for (int j = 1; j <= 3; j++)
                if (d.c[i][j] != 2) tiles++;
        assertEquals(2, tiles);
        assertEquals("0", d.score.getText().toString());
    }
}
