package com.sollera.merge;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Not a test: starts the app from its launcher entry and prints what the start screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        GameStart screen = Host.launch();
        System.out.println("Merge started: " + screen.getClass().getSimpleName()
                + ", grid " + ((TextView) screen.findViewById(R.id.textViewlevelcount)).getText()
                + ", high score " + ((TextView) screen.findViewById(R.id.textViewhighscore)).getText());
    }
}
