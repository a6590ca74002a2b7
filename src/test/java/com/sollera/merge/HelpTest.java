/*
 * Checks under Robolectric that the help screen swaps its swipe hint images on a timer, closes
 * from its button, and that its demo menu item opens the demo activity marked "help". The tutorial
 * test reaches Help from the launcher's help image through Host, then idles the main looper until
 * each expected frame shows, in order.
 */
package com.sollera.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Compares images by the resource id the view's background was created from.
     */
    private static int frame(Help help, int id) {
        return shadowOf(help.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Lets the handler chain run, 100 ms at a time, until the view shows the frame. */
    private static void until(Help help, int id, int drawable) {
        // Waits at most 6000 ms, 60 steps of 100 ms, so a frame that never shows fails the
        // assertion below with the last id seen.
        for (int t = 0; t < 6000 && frame(help, id) != drawable; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(drawable, frame(help, id));
    }

    @Test
    public void tutorialSwapsSwipeFramesInTurnAndCloses() {
        GameStart start = Host.launch();
        start.findViewById(R.id.imageViewhelp).performClick();
        Help help = Host.next(start);
        until(help, R.id.imageViewrytswipe, R.drawable.rytswipemulti);
        // Only the right image changes here; the left one keeps its plain frame.
        assertEquals(R.drawable.lftswipe, frame(help, R.id.imageViewlftswipe));
        until(help, R.id.imageViewrytswipe, R.drawable.rytswipe);
        until(help, R.id.imageViewlftswipe, R.drawable.lftswipemulti);
        assertEquals(R.drawable.swipemulti, frame(help, R.id.imageViewmulticlear));
        until(help, R.id.imageViewlftswipe, R.drawable.lftswipe);
        // The clear hint blinks off to blank, then back to its multi frame.
        until(help, R.id.imageViewmulticlear, R.drawable.blank);
        until(help, R.id.imageViewmulticlear, R.drawable.swipemulti);
        help.findViewById(R.id.buttonclose).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void demoMenuItemOpensDemoForHelp() {
        Help help = Host.start(Help.class);
        shadowOf(help).clickMenuItem(R.id.demo);
        Intent demo = shadowOf(help).getNextStartedActivity();
        assertEquals(Dummy.class.getName(), demo.getComponent().getClassName());
        assertEquals("help", demo.getStringExtra("Button"));
    }
}
