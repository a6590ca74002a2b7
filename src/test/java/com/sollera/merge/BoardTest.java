/*
 * Runs the same rule tests against both grid games, one run per row of games. Each test starts the
 * game through Host and writes a layout straight into the activity's c array by reflection. It
 * then flings right on the board and checks c, the score texts, dialogs and stored preferences.
 * Only codes are laid, and button backgrounds are left as they were.
 */
package com.sollera.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntBinaryOperator;

/** What the 3x3 game (MainActivity) and the 4x4 game (ForuGrid) share. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BoardTest {

    @Parameters(name = "{0}")
    public static List<Object[]> games() {
        // Each row gives the activity, its grid size, and the prefs file and key that hold its
        // high score.
        return Arrays.asList(new Object[][] {
                {MainActivity.class, 3, "HighScore", "score"},
                {ForuGrid.class, 4, "HighScorefour", "scorefour"}});
    }

    private final Class<? extends Activity> type;
    private final int n;
    private final String file, key;
    private Activity game;

    public BoardTest(Class<? extends Activity> type, int n, String file, String key) {
        this.type = type;
        this.n = n;
        this.file = file;
        this.key = key;
    }

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reads a field of the running game by reflection; any reflection failure fails the test.
     */
    private Object field(String name) {
        try {
            return type.getDeclaredField(name).get(game);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private int[][] c() {
        return (int[][]) field("c");
    }

    private String shown(String button) {
        return ((TextView) field(button)).getText().toString();
    }

    /** Starts the game as GameStart does and lays out the board: code(i, j) for every cell. */
    private void play(IntBinaryOperator code) {
        game = Host.start(type);
        lay(code);
    }

    /**
     * Writes into the live array, so the next swipe sees this layout; calling lay without play
     * keeps the current game, score and flags.
     */
    private void lay(IntBinaryOperator code) {
        for (int i = 1; i <= n; i++)
            for (int j = 1; j <= n; j++)
                c()[i][j] = code.applyAsInt(i, j);
    }

    private int tiles() {
        int count = 0;
        for (int i = 1; i <= n; i++)
            for (int j = 1; j <= n; j++)
                if (c()[i][j] != 2) count++;
        return count;
    }

    private void swipeRight() {
        // 300 px right and none down, past the 100 px threshold, so it is handled as a right
        // swipe.
        Host.fling(game.findViewById(R.id.swiperltv), 300, 0);
    }

    /** Full board, no two neighbours equal: a chessboard of yellow (0) and red (1). */
    private static int chess(int i, int j) {
        return (i + j) % 2;
    }

    @Test
    public void flingSlidesMergesEqualColoursAndSpawns() {
        // Two blues at the left of row 1 slide right and merge into multicolor in column n, and
        // one tile spawns: two tiles and 10 points.
        play((i, j) -> i == 1 && j <= 2 ? 5 : 2);
        swipeRight();
        assertEquals(3, c()[1][n]);
        assertEquals(2, tiles());
        assertEquals("10", shown("score"));
        assertEquals("10", shown("highscoretext"));
    }

    @Test
    public void multicoloursClearAndAStillSwipeSpawnsNothing() {
        // Two multicolors at the right of row 1 clear each other for 20; the merge counts as
        // movement, so one tile spawns.
        play((i, j) -> i == 1 && j >= n - 1 ? 3 : 2);
        swipeRight();
        assertEquals(1, tiles()); // both cleared, one new tile
        assertEquals("20", shown("score"));
        // A single tile already on the right edge cannot move, so no tile spawns and the score
        // stays 0.
        play((i, j) -> i == 2 && j == n ? 0 : 2);
        swipeRight();
        assertEquals(1, tiles());
        assertEquals("0", shown("score"));
    }

    @Test
    public void retryStartsNewGameAndKeepsHighScore() {
        play((i, j) -> i == 1 && j <= 2 ? 0 : 2);
        swipeRight();
        game.findViewById(R.id.imageButtonretry).performClick();
        assertEquals(2, tiles());
        assertEquals("0", shown("score"));
        assertEquals("10", shown("highscoretext"));
    }

    @Test
    public void gameOverDialogOffersPlayOnOncePerGameResetAndBack() {
        play(BoardTest::chess);
        // A full chessboard can neither slide nor merge, so the swipe ends in the game-over
        // dialog.
        swipeRight();
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        over.findViewById(R.id.buttonplayon).performClick();
        assertFalse(over.isShowing());
        assertEquals(n * n - 1, tiles());

        // Still the same game: play on was used, so the next game-over dialog hides it, and reset
        // starts a new game with two tiles.
        lay(BoardTest::chess);
        swipeRight();
        over = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, over.findViewById(R.id.buttonplayon).getVisibility());
        over.findViewById(R.id.imageButtonreset).performClick();
        assertEquals(2, tiles());

        lay(BoardTest::chess);
        swipeRight();
        over = ShadowDialog.getLatestDialog();
        // After reset play on is offered again, and back leaves for GameStart with the grid size
        // as Level.
        assertEquals(View.VISIBLE, over.findViewById(R.id.buttonplayon).getVisibility());
        over.findViewById(R.id.imageButtonback).performClick();
        assertTrue(game.isFinishing());
        assertEquals("" + n, shadowOf(game).getNextStartedActivity().getStringExtra("Level"));
    }

    @Test
    public void fullBoardWithEqualNeighboursInLastColumnIsNotOver() {
        // Two code-4 tiles stacked in column n form an equal pair, so the full board is not over
        // and no dialog ever appears.
        play((i, j) -> j == n && i >= n - 1 ? 4 : chess(i, j));
        swipeRight();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAndUpAskToLeaveOrContinue() {
        play(BoardTest::chess);
        // A game that is not over gets the plain leave dialog; continue closes it and the game
        // keeps running.
        Host.back(game);
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, leave.findViewById(R.id.buttonleavegameover).getVisibility());
        leave.findViewById(R.id.buttoncontinue).performClick();
        assertFalse(leave.isShowing());
        assertFalse(game.isFinishing());
        shadowOf(game).clickMenuItem(android.R.id.home);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonleave).performClick();
        assertTrue(game.isFinishing());
        GameStart start = Host.next(game);
        assertEquals("" + n, ((TextView) start.findViewById(R.id.textViewlevelcount)).getText().toString());
    }

    @Test
    public void highScoreIsSavedOnLeavingAndReadBack() {
        // A stored 5 is read at start, the merge raises it to 10, and leaving writes 10 back for
        // GameStart and the next game.
        prefs(file).edit().putInt(key, 5).commit();
        play((i, j) -> i == 1 && j <= 2 ? 1 : 2);
        assertEquals("5", shown("highscoretext"));
        swipeRight();
        Host.back(game);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonleave).performClick();
        assertEquals(10, prefs(file).getInt(key, 0));
        GameStart start = Host.next(game);
        assertEquals("10", ((TextView) start.findViewById(R.id.textViewhighscore)).getText().toString());
        play((i, j) -> 2);
        assertEquals("10", shown("highscoretext"));
    }

    @Test
    public void mergeSoundPlaysOnlyWhenSoundIsTrue() {
        play((i, j) -> i == 1 && j <= 2 ? 0 : 2);
        swipeRight();
        // With no sounds key, sound is off, so the merge stops the player rather than starting it.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf((MediaPlayer) field("sound")).getState());
        prefs("Sound").edit().putString("sounds", "true").commit();
        play((i, j) -> i == 1 && j <= 2 ? 0 : 2);
        swipeRight();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) field("sound")).getState());
        // Keeps this merge's player to check that the next merge releases it.
        MediaPlayer played = (MediaPlayer) field("sound");
        lay((i, j) -> i == 1 && j <= 2 ? 0 : 2);
        swipeRight();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState()); // released when replaced
    }
}
