/*
 * Shows the help screen, which plays a timed demo of the swipe gestures and offers a close button
 * plus a menu entry that opens Dummy in help mode. A single Handler chains the demo steps: the
 * right swipe plays first, then the left swipe, then the multi-clear, and each step swaps images
 * after fixed delays. onDestroy clears that handler's queue, so no pending step runs after the
 * screen is gone.
 */
package com.sollera.merge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

public class Help extends AppCompatActivity  {
    Button close;

    ImageButton ryt;
    ImageButton lft;
    ImageButton mlti;
    ImageView rytswp;
    ImageView lftswp;
    ImageView mlticlear;

    /**
     * One handler holds every delayed demo step, so onDestroy can cancel them all at once.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        // An empty title leaves the action bar blank while keeping it for the options menu.
        getSupportActionBar().setTitle("");
        close = (Button) findViewById(R.id.buttonclose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        ryt = (ImageButton) findViewById(R.id.imageButtonryt);
        lft = (ImageButton) findViewById(R.id.imageButtonlft);
        mlti = (ImageButton) findViewById(R.id.imageButtonmultiswp);

        rytswp = (ImageView) findViewById(R.id.imageViewrytswipe);
        lftswp = (ImageView) findViewById(R.id.imageViewlftswipe);
        mlticlear = (ImageView) findViewById(R.id.imageViewmulticlear);



        Animation rytmove = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.moveright);
        // Declared final because the runnables below use them; mlticlrmove reuses the moveright
        // animation.
        final Animation lftmove = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.moveleft);
        final Animation mlticlrmove = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.moveright);



        ryt.startAnimation(rytmove);

        // Timeline in ms from start: at 1100 the right-swipe image changes; at 1800 it resets and
        // the left button moves; at 2900 the left-swipe image changes; at 3600 it resets and the
        // multi button moves; at 4700 the clear image blanks; at 5400 it shows the multi swipe.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rytswp.setBackgroundResource(R.drawable.rytswipemulti);
            }
        }, 1100);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rytswp.setBackgroundResource(R.drawable.rytswipe);
                lft.startAnimation(lftmove);

                // Nested delays count from this step at 1800 ms, so 1100 here means 2900 ms
                // overall.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lftswp.setBackgroundResource(R.drawable.lftswipemulti);
                    }
                }, 1100);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lftswp.setBackgroundResource(R.drawable.lftswipe);


                        mlti.startAnimation(mlticlrmove);
                        // This step runs at 3600 ms, so these two fire at 4700 and 5400 ms.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mlticlear.setBackgroundResource(R.drawable.blank);
                            }
                        }, 1100);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mlticlear.setBackgroundResource(R.drawable.swipemulti);
                            }
                        }, 1800);

                    }
                }, 1800);
            }
        }, 1800);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the demo item is handled here; the super call still runs for every item and
        // supplies the return value.
        if(item.getItemId() == R.id.demo){

            Intent i = new Intent(Help.this, Dummy.class);
            i.putExtra("Button", "help");
            startActivity(i);

        }
        return super.onOptionsItemSelected(item);
    }
}
