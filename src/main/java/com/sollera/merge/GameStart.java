/*
 * Drives the start screen of the game: it loads a banner ad, lets the player toggle sound and
 * switch between the 3 and 4 grid sizes, shows the stored high score for the chosen size, and
 * launches play, help, rating or sharing. The shown grid is held in Current_Index and mirrored in
 * the levelcount label. ForScore, For_Levels and SaveLevel all read that label, so it must be
 * updated before they are called. Sound and grid choices are kept in the "Sound" and "Level"
 * preference files and read again in onCreate. A one-time flag in the activity's own preferences
 * sends the very first start to Dummy.
 */
package com.sollera.merge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameStart extends AppCompatActivity {


    private TextView score;
    /**
     * High score for the 3 grid, filled by ForScore from the "HighScore" file.
     */
    int HighScore =0;

    /**
     * High score for the 4 grid, filled from the "HighScorefour" file in onCreate and in ForScore.
     */
    int HighScore4 =0;

    private Button nxt;
    private Button prev;
    private ImageView imglevel;
    private TextView levelcount;
    private TextView name;
    private AdView adView;
    /**
     * Grid size to show on entry, as text: the saved level, replaced by the "Level" extra whenever
     * the launching intent carries extras.
     */
    String levelcheck;
    private ToggleButton sound;
    /**
     * Saved level number, 0 when nothing has been saved yet.
     */
    int lvl;


    /**
     * Set by the first back press and cleared 5 s later by a posted runnable.
     */
    private boolean doubleBackToExitPressedOnce = false;

    private RelativeLayout reltap;
    private TextView start;
    private ImageView share;
    private ImageView rateus;
    private ImageView help;

    /**
     * Parallel to lvlcount: index 0 is the 3 grid and index 1 the 4 grid, and Current_Index
     * indexes both arrays.
     */
    int[] imagegrid = {R.drawable.gridthree,R.drawable.gridfour};
    String[] lvlcount = {"3","4"};
    private int Current_Index=0;
    /**
     * Sound setting kept as the text "true" or "false", the same form that is written to and read
     * from the "Sound" file.
     */
    String onoff = "true";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_start);


        adView = (AdView) findViewById(R.id.adView);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Banner Ads
        adView.loadAd(adRequest);
        getSupportActionBar().hide();

        score = (TextView) findViewById(R.id.textViewhighscore);
        nxt = (Button) findViewById(R.id.buttonnxt);
        prev = (Button) findViewById(R.id.buttonprev);
        imglevel = (ImageView) findViewById(R.id.imageViewlevel);
        levelcount = (TextView) findViewById(R.id.textViewlevelcount);
        name = (TextView) findViewById(R.id.textView3);
        sound = (ToggleButton) findViewById(R.id.toggleButtonsound);

        SharedPreferences forsound = getSharedPreferences("Sound", Context.MODE_PRIVATE);
        // The current field value, "true", is the default when nothing is stored.
        onoff= forsound.getString("sounds",onoff);
        // Clearing all three texts leaves the toggle showing only its background image.
        sound.setText(null);
        sound.setTextOn(null);
        sound.setTextOff(null);

        // Registered before the saved state is applied, so setChecked below also updates onoff and
        // the image; a change is held only in memory until SaveSound runs.
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked ) {

                if(isChecked==true){
                    onoff = "true";
                    sound.setBackgroundResource(R.drawable.soundon);
                }
                else{
                    onoff ="false";
                    sound.setBackgroundResource(R.drawable.soundoff);
                }
            }
        });

        // Any stored value other than "false" counts as on, and onoff is normalised to "true".
        if("false".equals(onoff)){
            sound.setChecked(false);
            sound.setBackgroundResource(R.drawable.soundoff);
        }else {
            onoff="true";
            sound.setBackgroundResource(R.drawable.soundon);
        }


        SharedPreferences forlevel = getSharedPreferences("Level", Context.MODE_PRIVATE);
        lvl= forlevel.getInt("levels",0);
        // The int becomes text for the string check below, for example a saved 4 gives "4" and an
        // empty file gives "0".
        levelcheck= ""+lvl;

        Intent iin= getIntent();
        Bundle extras=iin.getExtras();
        if(extras!=null){
            // Replaces the saved level; if the extras lack a "Level" key this yields null, which
            // the check below treats like any value other than 4.
            levelcheck = (String) extras.get("Level");
        }


        // Only the 4 case changes the screen; any other value leaves the layout's initial label,
        // image and arrows in place.
        if ("4".equals(levelcheck)){

            SharedPreferences forscore4 = getSharedPreferences("HighScorefour", Context.MODE_PRIVATE);
            HighScore4= forscore4.getInt("scorefour",0);
            score.setText("" + HighScore4);
            levelcount.setText("4");
            // Current_Index is still 0 here, so Current_Index+1 picks the 4 grid image before the
            // index is set to 1.
            imglevel.setBackgroundResource(imagegrid[Current_Index+1]);
            Current_Index = 1;
            prev.setVisibility(View.VISIBLE);
            nxt.setVisibility(View.INVISIBLE);

        }



        nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From index 0: 0+1 = 1 and 1 % 2 = 1, selecting the 4 grid; the arrow swap below
                // then hides nxt.
                Current_Index++;
                Current_Index= Current_Index % imagegrid.length;
                imglevel.setBackgroundResource(imagegrid[Current_Index]);
                levelcount.setText(lvlcount[Current_Index]);

                prev.setVisibility(View.VISIBLE);
                nxt.setVisibility(View.INVISIBLE);
                // SaveLevel and ForScore read the label, so they must run after it has been set.
                SaveLevel();
                new ForScore().invoke();

            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From index 1: 1-1 = 0 and 0 % 2 = 0, selecting the 3 grid; the arrow swap below
                // then hides prev.
                Current_Index --;
                Current_Index = Current_Index % imagegrid.length;
                imglevel.setBackgroundResource(imagegrid[Current_Index]);
                levelcount.setText(lvlcount[Current_Index]);

                prev.setVisibility(View.INVISIBLE);
                nxt.setVisibility(View.VISIBLE);
                SaveLevel();
                new ForScore().invoke();
            }
        });

        // Shows the high score for whichever grid the label names once setup is done.
        new ForScore().invoke();

        Clicks_Buttons();

    }

    /**
     * Returns true on the first call ever and records RanBefore, so every later call returns
     * false; the flag lives in this activity's own preferences and is shared by both grid sizes,
     * so only the first tap on either one gets true.
     */
    private boolean isFirstTime() {
        boolean b;
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        b = preferences.getBoolean("RanBefore", false);
        if (!b) {

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            // commit writes synchronously, so the flag is stored before the next screen starts.
            editor.commit();
            b = true;
        } else {
            b = false;
        }
        return b;
    }


    private void Clicks_Buttons() {

        reltap = (RelativeLayout) findViewById(R.id.relative);
        start = (TextView) findViewById(R.id.textViewtapstart);
        share = (ImageView) findViewById(R.id.imageViewshare);
        rateus = (ImageView) findViewById(R.id.imageViewrate);
        help = (ImageView) findViewById(R.id.imageViewhelp);


        Animation blinkanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        start.startAnimation(blinkanim);

        // Tapping the background and tapping the blinking prompt both start play the same way.
        reltap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new For_Levels().invoke();

            }
        });


        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new For_Levels().invoke();

            }
        });


        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens this app's store page through the market: scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.sollera.merge"));
                startActivity(intent);

            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Plain-text share of a store link, offered through the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Merge");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        "Hi, Try this new game " + " " + "http://play.google.com/store/apps/details?id=com.sollera.merge");
                startActivity(Intent.createChooser(sharingIntent, "Share via"));


            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(GameStart.this, Help.class);
                startActivity(i);

            }
        });

    }



    /**
     * The first press shows the hint; a second press within 5 s saves the level and sound and
     * closes the app. After 5 s the flag is cleared and the hint starts over.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            SaveLevel();
            SaveSound();
            // finishAffinity closes this activity together with the ones below it in the same
            // task.
            finishAffinity();
            return;
        }


        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press once again to exit",Toast.LENGTH_SHORT).show();

        // The Handler is bound to the main thread's looper, so the reset runs on the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 5000);
    }

    /**
     * Writes onoff to the "Sound" file that onCreate reads; apply performs the disk write in the
     * background.
     */
    private void SaveSound() {
        SharedPreferences forsound = getSharedPreferences("Sound", MODE_PRIVATE);
        SharedPreferences.Editor editor = forsound.edit();
        editor.putString("sounds",onoff);
        editor.apply();

    }

    /**
     * Stores the number in the level label, for example 4 after tapping nxt, which onCreate reads
     * back through lvl.
     */
    private void SaveLevel() {
        SharedPreferences forlevel = getSharedPreferences("Level", MODE_PRIVATE);
        SharedPreferences.Editor editor = forlevel.edit();
        editor.putInt("levels",Integer.parseInt(levelcount.getText().toString()));
        editor.apply();

    }


    /**
     * Starts play for the grid the label names. On the first run ever it opens Dummy with the size
     * in the "Button" extra; otherwise it saves sound and opens MainActivity for 3 or ForuGrid for
     * any other label.
     */
    private class For_Levels {
        public void invoke() {
            // Any label other than "3" is treated as the 4 grid.
            if(levelcount.getText().equals("3")) {
                if (isFirstTime()) {
                    Intent in = new Intent(GameStart.this, Dummy.class);
                    in.putExtra("Button", "3");
                    startActivity(in);


                } else {

                    Intent i = new Intent(GameStart.this, MainActivity.class);
                    // Sound is saved first, so the stored value matches the toggle when the game
                    // screen opens.
                    SaveSound();
                    startActivity(i);

                }
            }else{
                if (isFirstTime()) {
                    Intent in = new Intent(GameStart.this, Dummy.class);
                    in.putExtra("Button", "4");
                    startActivity(in);
                }
                else{
                    Intent i = new Intent(GameStart.this, ForuGrid.class);
                    SaveSound();
                    startActivity(i);
                }
            }
        }
    }
    /**
     * Reloads the stored high score for the labelled grid into the matching field and the score
     * view; a missing entry shows 0.
     */
    private class ForScore {
        public void invoke() {
            if(levelcount.getText().equals("3")) {

            SharedPreferences forscore = getSharedPreferences("HighScore", Context.MODE_PRIVATE);
            HighScore = forscore.getInt("score", 0);
            score.setText("" + HighScore);
            }else {

                SharedPreferences forscore4 = getSharedPreferences("HighScorefour", Context.MODE_PRIVATE);
                HighScore4 = forscore4.getInt("scorefour", 0);
                score.setText("" + HighScore4);

            }
        }

    }
}
