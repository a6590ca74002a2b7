/*
 * Checks the start screen against the preferences it shares with the games. The level is kept in
 * Level/levels, the high scores in HighScore/score and HighScorefour/scorefour, and sound in
 * Sound/sounds. store commits each value synchronously before the screen is launched. The tests
 * cover level choice and override, the sound toggle, the tap flow from demo to game, the share,
 * rate and help intents, the double-press exit and the banner ad.
 */
package com.sollera.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    private static void store(String file, String key, Object value) {
        SharedPreferences.Editor e = prefs(file).edit();
        // Anything that is not an Integer is cast to String, so only ints and strings may be
        // passed.
        if (value instanceof Integer) e.putInt(key, (Integer) value); else e.putString(key, (String) value);
        e.commit();
    }

    private static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static String text(GameStart g, int id) {
        return ((TextView) g.findViewById(id)).getText().toString();
    }

    @Test
    public void storedLevelPicksGridAndItsHighScore() {
        store("HighScore", "score", 30);
        store("HighScorefour", "scorefour", 70);
        // Level 4 selects the four grid, so its own high score of 70 shows instead of 30.
        store("Level", "levels", 4);
        GameStart g = Host.launch();
        assertEquals("4", text(g, R.id.textViewlevelcount));
        assertEquals("70", text(g, R.id.textViewhighscore));
    }

    @Test
    public void levelExtraOverridesStoredLevel() {
        store("HighScore", "score", 30);
        store("Level", "levels", 4);
        // An explicit Level extra wins over the stored level.
        GameStart g = Host.start(new Intent(RuntimeEnvironment.getApplication(), GameStart.class).putExtra("Level", "3"));
        assertEquals("3", text(g, R.id.textViewlevelcount));
        assertEquals("30", text(g, R.id.textViewhighscore));
    }

    @Test
    public void nextAndPrevSwitchGridScoreAndSavedLevel() {
        store("HighScore", "score", 30);
        store("HighScorefour", "scorefour", 70);
        GameStart g = Host.launch();
        g.findViewById(R.id.buttonnxt).performClick();
        assertEquals("4", text(g, R.id.textViewlevelcount));
        assertEquals("70", text(g, R.id.textViewhighscore));
        // Switching grids stores the level at once and makes prev visible.
        assertEquals(4, prefs("Level").getInt("levels", 0));
        assertEquals(View.VISIBLE, g.findViewById(R.id.buttonprev).getVisibility());
        g.findViewById(R.id.buttonprev).performClick();
        assertEquals("3", text(g, R.id.textViewlevelcount));
        assertEquals("30", text(g, R.id.textViewhighscore));
        assertEquals(3, prefs("Level").getInt("levels", 0));
    }

    @Test
    public void soundToggleIsSavedAndOnlyFalseMeansOff() {
        store("Sound", "sounds", "false");
        GameStart g = Host.launch();
        ToggleButton sound = g.findViewById(R.id.toggleButtonsound);
        assertFalse(sound.isChecked());
        sound.performClick();
        g.findViewById(R.id.relative).performClick(); // the first tap opens the demo and saves nothing
        g.findViewById(R.id.relative).performClick();
        assertEquals("true", prefs("Sound").getString("sounds", null));

        // Any stored value other than false leaves the toggle on.
        store("Sound", "sounds", "loud");
        g = Host.launch();
        assertTrue(((ToggleButton) g.findViewById(R.id.toggleButtonsound)).isChecked());
        g.findViewById(R.id.toggleButtonsound).performClick();
        g.findViewById(R.id.relative).performClick();
        assertEquals("false", prefs("Sound").getString("sounds", null));
    }

    @Test
    public void firstTapOpensDemoThenTheChosenGame() {
        GameStart g = Host.launch();
        g.findViewById(R.id.textViewtapstart).performClick();
        Intent demo = shadowOf(g).getNextStartedActivity();
        assertEquals(Dummy.class.getName(), demo.getComponent().getClassName());
        // The demo receives the grid size as its Button extra.
        assertEquals("3", demo.getStringExtra("Button"));
        g.findViewById(R.id.relative).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        g.findViewById(R.id.buttonnxt).performClick();
        g.findViewById(R.id.relative).performClick();
        assertEquals(ForuGrid.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstTapOnFourGridOpensDemoForFour() {
        GameStart g = Host.launch();
        g.findViewById(R.id.buttonnxt).performClick();
        g.findViewById(R.id.relative).performClick();
        assertEquals("4", shadowOf(g).getNextStartedActivity().getStringExtra("Button"));
    }

    @Test
    public void shareRateAndHelp() {
        GameStart g = Host.launch();
        g.findViewById(R.id.imageViewshare).performClick();
        Intent chooser = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the package name, and rate opens the market page for it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.sollera.merge"));
        g.findViewById(R.id.imageViewrate).performClick();
        Intent rate = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.sollera.merge", rate.getDataString());
        g.findViewById(R.id.imageViewhelp).performClick();
        assertTrue(Host.next(g) instanceof Help);
    }

    @Test
    public void backHintsAndOnlyASecondPressWithinFiveSecondsSavesAndCloses() {
        GameStart g = Host.launch();
        g.findViewById(R.id.buttonnxt).performClick();
        g.findViewById(R.id.toggleButtonsound).performClick();
        // Clearing Level shows that the exiting press writes it again.
        prefs("Level").edit().clear().commit();
        Host.back(g);
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        // After five idle seconds the first press has expired, so the next press only starts a new
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(g.isFinishing());
        Host.back(g);
        assertFalse(g.isFinishing());
        Host.back(g);
        // The exiting press stores the current level and sound choice before finishing.
        assertEquals(4, prefs("Level").getInt("levels", 0));
        assertEquals("false", prefs("Sound").getString("sounds", null));
        assertTrue(g.isFinishing());
    }

    @Test
    public void bannerAdIsOnTheStartScreen() {
        GameStart g = Host.launch();
        assertTrue(g.findViewById(R.id.adView) instanceof AdView);
        assertEquals(View.VISIBLE, g.findViewById(R.id.adView).getVisibility());
    }
}
