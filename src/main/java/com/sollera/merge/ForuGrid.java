/*
 * Runs a 4x4 color-merging puzzle screen. Each fling on the board slides every tile toward that
 * side, merges matching neighbours, and slides again; if anything changed, one new random tile
 * drops onto the opposite edge. The grid lives in two parallel 1-based arrays: b holds the cell
 * buttons and c holds integer codes, where 2 means empty and 3 means a merged multicolor tile.
 * Every move helper reads and writes both arrays, so they must stay in step. Matching ordinary
 * tiles become a multicolor tile for 10 points, two multicolor tiles vanish for 20, and the best
 * score is kept in shared preferences. After each swipe a full-board check may open a game-over
 * dialog offering a restart, a return to the start screen, or one rewarded video per game that
 * clears a random cell.
 */
package com.sollera.merge;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Random;

public class ForuGrid extends AppCompatActivity {

    /**
     * Shared loop counters: setBoard, RetryFunction and ForNoMove all iterate with these fields
     * instead of locals.
     */
    int i,j;
    Button[][] b;
    /**
     * Drawable palette indexed 0 to 5; index 4 is the multicolor drawable used for merged tiles,
     * and RandomGenerate only picks among the first colorlevel entries.
     */
    int[] color={R.drawable.buttonyellow,R.drawable.buttonred,R.drawable.buttonshapegreen,R.drawable.buttonblue,R.drawable.multicolor,R.drawable.buttonpurple};
    int[] ColorValue={color[0],color[1],color[2],color[3],color[4]};
    /**
     * Cell codes, 1-based like b: 2 is empty, 3 is a merged multicolor tile, and other values come
     * from AssignColor.
     */
    int c[][];
    int Score=0;
    int HighScore=0;
    Button score, highscoretext;
    private AdView adView;
    private RewardedVideoAd mRewardedVideoAd;
    private boolean empty;
    /**
     * Set by ForNoMove after each swipe and read by BackFunction to switch the leave dialog to its
     * game-over form; RetryFunction clears it.
     */
    boolean gameOver=false;
    /**
     * Number of palette entries a spawned tile can use; 4 gives yellow, red, green and blue.
     */
    int colorlevel=4;
    /**
     * Raised to 1 by Copy or Merge during a swipe; the swipe handler spawns a tile only when it is
     * 1 and then resets it, so a swipe that changes nothing adds no tile.
     */
    int movement=0;
    /**
     * Board side length; the loops run 1..gridsize, so it cannot exceed 4 with the 5x5 arrays and
     * the 16 button ids wired in setBoard.
     */
    int gridsize=4;
    int randomvalue;
    Animation fadein;
    ImageButton retry;
    RelativeLayout rltvlayout;
    Handler handler=new Handler();
    MediaPlayer sound,player;
    Animation rotateanim = null;
    /**
     * 0 while the rewarded play-on is still available this game, 1 once it has been used.
     */
    int playonchk = 0;
    /**
     * Sound preference string; only the exact value "true" makes Merge play effects.
     */
    String onoff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foru_grid);
        adView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        //On/Off Sound
        SharedPreferences forsound = getSharedPreferences("Sound", MODE_PRIVATE);
        // The default passed here is onoff itself, which is still null, so a missing preference
        // leaves sound effects off.
        onoff = forsound.getString("sounds",onoff);
        // The first player is released at once and sound is reassigned to a new player, so Merge
        // and onDestroy find a player in sound to release.
        sound = MediaPlayer.create(this,R.raw.sound);
        sound.release();

        //Music
        sound = MediaPlayer.create(this,R.raw.soundmulti);

        //Back Button
        getSupportActionBar().setTitle("");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        score = (Button)findViewById(R.id.buttonscore);
        highscoretext = (Button)findViewById(R.id.buttonhighscore);
        //Getting the high score
        SharedPreferences forscore=getSharedPreferences("HighScorefour", MODE_PRIVATE);
        // Best score for this board size, 0 when nothing is saved; Save_HighScore writes the same
        // file and key.
        HighScore = forscore.getInt("scorefour",0);
        highscoretext.setText(HighScore + "");

        //Setup for Swipe Gesture
        rltvlayout = (RelativeLayout) findViewById(R.id.swiperltv);
        retry = (ImageButton) findViewById(R.id.imageButtonretry);
        rotateanim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
        // The restart button spins itself and resets the board, score and ad state through
        // RetryFunction.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry.startAnimation(rotateanim);
                new RetryFunction().invoke();
            }
        });
        // setBoard must come first because ColorCreate searches c for empty cells; two tiles are
        // then spawned anywhere ("N") to start the game.
        setBoard();
        ColorCreate("N");
        ColorCreate("N");
        new Reward_Video().invoke();

        //Swipe Gesture
        this.gesture = new GestureDetectorCompat(this, new SwipeGesture());
        // Returning true consumes every touch on the board layout, so the gesture detector
        // receives the full down, move and up sequence it needs to recognise a fling.
        rltvlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gesture.onTouchEvent(motionEvent);
                return true;
            }
        });

    }

    /**
     * Initializes the mobile ads SDK, loads one rewarded video and attaches a listener whose only
     * active callback is onRewarded; it runs at start and on each retry so an ad can be ready for
     * the next game over.
     */
    private class Reward_Video{
        public void invoke()
        {
            MobileAds.initialize(getApplicationContext(),getString(R.string.admob_app_id));
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(ForuGrid.this);
            mRewardedVideoAd.loadAd(getString(R.string.ad_unit_id), new AdRequest.Builder().build());


            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {

                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // Frees one random cell as the reward: x and y each fall in 1..gridsize, and
                    // the chosen cell is blanked whatever it held, giving a full board a space to
                    // move into.
                    Random rand = new Random();
                    int x = rand.nextInt(gridsize) + 1;
                    int y = rand.nextInt(gridsize) + 1;
                    while (x == 0 || y == 0) {
                        x = rand.nextInt(gridsize) + 1;
                        y = rand.nextInt(gridsize) + 1;
                    }
                    b[x][y].setBackgroundResource(R.drawable.buttondefault);
                    c[x][y] = 2;
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }
            });
        }
    }
    /**
     * Starts a new game in place: every cell is blanked in both arrays, two tiles spawn, the score
     * returns to 0, a new rewarded ad is requested and play-on is offered again; the high score is
     * kept.
     */
    private class RetryFunction
    {
        public void invoke()
        {

            for(i=1;i<=gridsize;i++) {
                for (j = 1; j <= gridsize; j++) {
                    b[i][j].setBackgroundResource(R.drawable.buttondefault);
                    c[i][j] = 2;
                }
            }
            ColorCreate("N");
            ColorCreate("N");
            Score=0;
            score.setText(Score+"");
            new Reward_Video().invoke();
            playonchk = 0;
            gameOver = false;
        }
    }

    private GestureDetectorCompat gesture;
    private static final int SWIPE_THRESHOLD=100;
    private static final int SWIPE_VELOCITY_THRESHOLD=100;

    class SwipeGesture extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        /**
         * Classifies a fling by its dominant axis, then requires both distance and speed above 100
         * on that axis; for example dx 150, dy 40 and velocityX 500 make a right swipe, while dx
         * 90 is ignored. Any exception thrown inside the chosen swipe handler is caught and
         * printed here, and the fling then reports false.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result=false;
            try
            {
                float diffY=e2.getY()-e1.getY();
                float diffX=e2.getX()-e1.getX();
                //Check if swipe is horizontal or vertical
                if(Math.abs(diffX)>Math.abs(diffY))
                {
                    if(Math.abs(diffX)>SWIPE_THRESHOLD && Math.abs(velocityX)>SWIPE_VELOCITY_THRESHOLD)
                    {
                        if(diffX>0)
                        {
                            onSwipeRight();
                        }
                        else
                        {
                            onSwipeLeft();
                        }
                        result=true;
                    }
                }
                else
                {
                    if(Math.abs(diffY)>SWIPE_THRESHOLD && Math.abs(velocityY)>SWIPE_VELOCITY_THRESHOLD)
                    {
                        // Screen Y grows downward, so a positive difference is a downward swipe.
                        if(diffY>0)
                        {
                            onSwipeDown();
                        }
                        else
                        {
                            onSwipeUp();
                        }
                        result=true;
                    }
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            return result;
        }

    }

    /**
     * Spawns a tile on the edge opposite the swipe: column 1 after right, column gridsize after
     * left, row gridsize after up, row 1 after down, and any cell for "N". The loops retry until
     * they hit an empty cell, so that edge (or the whole board, for "N") needs at least one empty
     * cell, or this never returns.
     */
    private void randomcolor(int colors,String swipe)
    {
        int x=0,y=0;
        Random rand = new Random();
        // The first index is the row and the second the column, so a right swipe pins column 1 and
        // only redraws the row.
        if(swipe.equals("R")) {
            x = rand.nextInt(gridsize) + 1;
            y = 1;
            // Only the emptiness test can repeat the draw, because each draw lands in 1..gridsize.
            while (x == 0 || y == 0 || c[x][y] != 2) {
                x = rand.nextInt(gridsize) + 1;
            }
        }
        else if(swipe.equals("L")) {
            x = rand.nextInt(gridsize) + 1;
            y = gridsize;
            while (x == 0 || y == 0 || c[x][y] != 2) {
                x = rand.nextInt(gridsize) + 1;
            }
        }
        else if(swipe.equals("U")) {
            x=gridsize;
            y = rand.nextInt(gridsize) + 1;
            while (x == 0 || y == 0 || c[x][y] != 2) {
                y = rand.nextInt(gridsize) + 1;
            }
        }
        else if(swipe.equals("D")) {
            x=1;
            y = rand.nextInt(gridsize) + 1;
            while (x == 0 || y == 0 || c[x][y] != 2) {
                y = rand.nextInt(gridsize) + 1;
            }
        }
        else {
            x = rand.nextInt(gridsize) + 1;
            y = rand.nextInt(gridsize) + 1;
            while (x == 0 || y == 0 || c[x][y] != 2) {
                x = rand.nextInt(gridsize) + 1;
                y = rand.nextInt(gridsize) + 1;
            }
        }
        // Createcolor receives the drawable id, not the palette index, and recovers the index
        // itself.
        Createcolor(x,y,colors);
    }

    /**
     * Paints the cell, finds the drawable's position in color by linear search and converts it to
     * a cell code, then disables the button and plays the fadeout animation. The drawable must be
     * one of the six in color; for example buttonblue is found at index 3 and stored as code 5.
     */
    private void Createcolor(int x,int y,int colors)
    {
        b[x][y].setBackgroundResource(colors);
        int count=0;

        while (colors!=color[count])
            count++;
        AssignColor(x,y,count);
        b[x][y].setEnabled(false);
        fadein = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadeout);
        b[x][y].startAnimation(fadein);
    }

    /**
     * Maps a palette index to a cell code while keeping 2 (empty) and 3 (multicolor) free for
     * spawned tiles: 0 and 1 stay as they are, 2 becomes 4, 3 becomes 5, and 4 or 5 drop by one to
     * 3 or 4.
     */
    private void AssignColor(int x,int y,int i)
    {
        if(i==2 || i==3) {
            c[x][y] = i + 2;
        }
        else if(i>=4) {
            c[x][y] = i - 1;
        }
        else {
            c[x][y] = i;
        }
    }

    /**
     * Draws a palette index in 0..colorlevel-1 and redraws whenever it lands on 4, the multicolor
     * index; with colorlevel 4 the result is 0 to 3.
     */
    int RandomGenerate()
    {
        int Randomise;
        Random rand = new Random();
        Randomise=rand.nextInt(colorlevel);
        while (Randomise==4)
            Randomise=rand.nextInt(colorlevel);
        return Randomise;
    }

    /**
     * Spawns one randomly colored tile on the edge chosen by swipe; randomcolor decides the edge
     * and needs a free cell there.
     */
    private void ColorCreate(String swipe)
    {
        randomcolor(color[RandomGenerate()],swipe);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action-bar up arrow asks for confirmation instead of leaving directly.
        if(item.getItemId()== android.R.id.home){
            new BackFunction().invoke();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the leave dialog. During play it offers leave and continue; after game over only the
     * separate game-over leave button is shown, with a Game Over text. Both leave buttons go
     * through Leave, so the high score is saved either way.
     */
    private class BackFunction
    {
        public void invoke()
        {
            final Dialog dialog_leave=new Dialog(ForuGrid.this);
            dialog_leave.setContentView(R.layout.leavegame);
            TextView txt = (TextView) dialog_leave.findViewById(R.id.textViewtxt);
            Button leave=(Button)dialog_leave.findViewById(R.id.buttonleave);
            Button leavego=(Button)dialog_leave.findViewById(R.id.buttonleavegameover);
            Button cont=(Button) dialog_leave.findViewById(R.id.buttoncontinue);
            if(gameOver) {
                cont.setVisibility(View.INVISIBLE);
                leave.setVisibility(View.INVISIBLE);
                leavego.setVisibility(View.VISIBLE);
                txt.setText("Game Over!!");
            }
            leavego.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    //Code for leaving the activity
                    new Leave().invoke();
                }
            });
            leave.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    //Code for leaving the activity
                    new Leave().invoke();
                }
            });
            cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_leave.dismiss();
                }
            });

            // A transparent window background lets the dialog layout's own shape show, and outside
            // touches are ignored so a button must be picked.
            dialog_leave.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            dialog_leave.show();
            dialog_leave.setCanceledOnTouchOutside(false);
        }
    }

    @Override

    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes still reach the swipe detector.
        this.gesture.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Each swipe runs compact, merge, compact: pack tiles against the edge, merge neighbour pairs
     * starting at the edge, then pack again to close the gaps merges leave. For a row of codes
     * [0,0,0,empty] swiped right, packing gives [empty,0,0,0]. Merging columns 4 and 3 makes
     * column 4 multicolor and empties column 3, so column 3 no longer matches column 2, and
     * packing gives [empty,empty,0,3]. The game-over check runs after every swipe.
     */
    public void onSwipeRight() {
        int k,j;
        new MoveRight().invoke();
        for(k=1;k<=gridsize;k++)
        {
            for(j=gridsize;j>=2;j--)
            {
                // Merge's first pair is the destination, so the cell nearer the right edge keeps
                // the result.
                Merge(k,j,k,j-1);
            }
        }
        new MoveRight().invoke();
        if (movement == 1) {
            ColorCreate("R");
            movement = 0;
        }
        new ForNoMove().invoke();
    }


    /**
     * Mirror of onSwipeRight: merging scans outward from column 1, so in [0,0,0] the two leftmost
     * tiles combine.
     */
    public void onSwipeLeft() {
        int k,j;
        new MoveLeft().invoke();
        for(k=1;k<=gridsize;k++)
        {
            for(j=2;j<=gridsize;j++)
            {
                Merge(k,j-1,k,j);
            }
        }
        new MoveLeft().invoke();
        if (movement == 1) {
            ColorCreate("L");
            movement = 0;
        }
        new ForNoMove().invoke();
    }


    /**
     * Works on columns with row 1 as the top edge; the upper cell of each pair takes the merge
     * result.
     */
    public void onSwipeUp() {
        int k,j;
        new MoveUp().invoke();
        for(j=1;j<=gridsize;j++)
        {
            for(k=2;k<=gridsize;k++)
            {
                Merge(k-1,j,k,j);
            }
        }
        new MoveUp().invoke();
        if (movement == 1) {
            ColorCreate("U");
            movement = 0;
        }
        new ForNoMove().invoke();
    }

    /**
     * Same sequence on columns toward row gridsize, merging from the bottom row upward.
     */
    public void onSwipeDown() {
        int k,j;
        new MoveDown().invoke();
        for(j=1;j<=gridsize;j++)
        {
            for(k=gridsize;k>=2;k--)
            {
                Merge(k,j,k-1,j);
            }
        }
        new MoveDown().invoke();
        if (movement == 1) {
            ColorCreate("D");
            movement = 0;
        }
        new ForNoMove().invoke();
    }

    private void ShowNumber()
    {
        int k,j;
        for(k=1;k<=gridsize;k++)
        {
            for(j=1;j<=gridsize;j++)
            {
                b[k][j].setText(""+c[k][j]);
            }
        }
    }

    /**
     * Slides tiles down in gridsize-1 passes, each moving any tile one step into an empty cell
     * below it; because the scan starts at the bottom, a tile in row 1 moves one row per pass and
     * reaches row 4 after the third pass.
     */
    private class MoveDown{

        public void invoke()
        {
            int k,j,l;
            for(l=1;l<=gridsize-1;l++) {
                for (j = 1; j <= gridsize; j++) {
                    for (k = gridsize; k >= 2; k--) {
                        Copy(k, j, k - 1, j);
                    }
                }
            }
        }
    }

    /**
     * Same sliding toward row 1, scanning from the top downward.
     */
    private class MoveUp{

        public void invoke()
        {
            int k,j,l;
            for(l=1;l<=gridsize-1;l++) {
                for (j = 1; j <= gridsize; j++) {
                    for (k = 2; k <= gridsize; k++) {
                        Copy(k - 1, j, k, j);
                    }
                }
            }
        }
    }

    /**
     * Same sliding toward column 1, scanning from the left.
     */
    private class MoveLeft{
        public void invoke()
        {
            int k,j,l;
            for(l=1;l<=gridsize-1;l++) {
                {
                    for (k = 1; k <= gridsize; k++) {
                        for (j = 2; j <= gridsize; j++) {
                            Copy(k, j - 1, k, j);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same sliding toward column gridsize, scanning from the right.
     */
    private class MoveRight{
        public void invoke()
        {
            int k,j,l;
            for(l=1;l<=gridsize-1;l++) {
                for (k = 1; k <= gridsize; k++) {
                    for (j = gridsize; j >= 2; j--)
                        Copy(k, j, k, j - 1);
                }
            }
        }
    }
    /**
     * Saves the high score and returns to GameStart with this board size as the Level string extra
     * ("4"); finishAffinity then closes this activity together with the ones beneath it in the
     * task.
     */
    private class Leave
    {
        public void invoke(){
            Intent i=new Intent(ForuGrid.this,GameStart.class);
            Save_HighScore();
            i.putExtra("Level","" + gridsize);
            startActivity(i);
            finishAffinity();
        }
    }

    /**
     * Moves one tile from (row2copy, col2copy) into (copy2row, copy2col) only if the destination
     * is empty and the source is not. The button drawable travels with the code, the source is
     * reset to the default look, and movement is raised. setBackground needs API 16, hence the
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void Copy(int copy2row,int copy2col,int row2copy,int col2copy)
    {
        if(c[copy2row][copy2col]==2 && c[row2copy][col2copy]!=2) {

            b[copy2row][copy2col].setBackground(b[row2copy][col2copy].getBackground());
            c[copy2row][copy2col] = c[row2copy][col2copy];
            c[row2copy][col2copy] = 2;
            b[row2copy][col2copy].setBackgroundResource(R.drawable.buttondefault);
            movement=1;

        }
    }
    /**
     * Combines two neighbouring tiles whose codes are equal and not empty, and the result lands in
     * the first cell. Two ordinary tiles of one color become multicolor (code 3) for 10 points,
     * while two multicolor tiles both disappear for 20.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void Merge(int copy2row,int copy2col,int row2copy,int col2copy)
    {
       if(c[copy2row][copy2col]==c[row2copy][col2copy] && c[copy2row][copy2col]!=2)
        {
            movement=1;
            Animation rotateanim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
            if(c[copy2row][copy2col]==3) {
                c[copy2row][copy2col] = 2;
                c[row2copy][col2copy] = 2;
                b[row2copy][col2copy].setBackgroundResource(R.drawable.buttondefault);
                b[copy2row][copy2col].setBackgroundResource(R.drawable.buttondefault);
                flash(copy2row,copy2col);
                Score+=20;
                // Each effect replaces the previous player: the old one is released before a new
                // one is created and started, and with sound off the current player is only
                // stopped.
                if("true".equals(onoff))
                {
                    sound.release();
                    sound = MediaPlayer.create(this,R.raw.sound);
                    sound.start();
                }
                else
                    sound.stop();
            }
            else{
                b[copy2row][copy2col].setBackgroundResource(R.drawable.multicolor);
                c[copy2row][copy2col] = 3;
                c[row2copy][col2copy] = 2;
                b[row2copy][col2copy].setBackgroundResource(R.drawable.buttondefault);
                b[copy2row][copy2col].startAnimation(rotateanim);
                Score+=10;
                if("true".equals(onoff))
                {
                    sound.release();
                    sound = MediaPlayer.create(this,R.raw.soundmulti);
                    sound.start();
                }
                else
                    sound.stop();
            }
                score.setText(Score+"");
                // The high-score label is updated live; Save_HighScore later reads this label, not
                // the HighScore field.
                if(Score > HighScore)
                {
                    HighScore = Score;
                    highscoretext.setText(HighScore + "");
                }
        }
    }

    /**
     * Persists the high score by parsing the label text back to an int, so the label must hold
     * digits only; apply writes in the background.
     */
    public void Save_HighScore()
    {

        SharedPreferences forscore=getSharedPreferences("HighScorefour", MODE_PRIVATE);
        SharedPreferences.Editor editor = forscore.edit();
        editor.putInt("scorefour",Integer.parseInt(highscoretext.getText().toString()));
        editor.apply();

    }

    /**
     * Fades a cleared cell out after two multicolor tiles cancel.
     */
    private void flash(int x,int y)
    {
        Animation animation = new AlphaAnimation(1, 0); //to change visibility from visible to invisible
        animation.setDuration(500); //half-second duration for the animation
        animation.setInterpolator(new LinearInterpolator());
        b[x][y].startAnimation(animation); //to start animation
    }


    /**
     * Binds the 16 layout buttons row by row to b[1..4][1..4], leaving index 0 unused, and marks
     * every cell empty with code 2.
     */
    private void setBoard()
    {
        b=new Button[5][5];
        c=new int[5][5];
        b[1][1]=(Button)findViewById(R.id.one);
        b[1][2]=(Button)findViewById(R.id.two);
        b[1][3]=(Button)findViewById(R.id.three);
        b[1][4]=(Button)findViewById(R.id.four);
        b[2][1]=(Button)findViewById(R.id.five);
        b[2][2]=(Button)findViewById(R.id.six);
        b[2][3]=(Button)findViewById(R.id.seven);
        b[2][4]=(Button)findViewById(R.id.eight);
        b[3][1]=(Button)findViewById(R.id.nine);
        b[3][2]=(Button)findViewById(R.id.ten);
        b[3][3]=(Button)findViewById(R.id.eleven);
        b[3][4]=(Button)findViewById(R.id.twelve);
        b[4][1]=(Button)findViewById(R.id.thirteen);
        b[4][2]=(Button)findViewById(R.id.fourteen);
        b[4][3]=(Button)findViewById(R.id.fifteen);
        b[4][4]=(Button)findViewById(R.id.sixteen);

        for(i=1;i<=gridsize;i++) {
            for (j = 1; j <= gridsize; j++) {
                c[i][j] = 2;
            }
        }
    }

    /**
     * Decides after a swipe whether the game is over: the board must have no empty cell, and no
     * cell may equal its neighbour below or to the right, since such pairs could still merge. When
     * both hold, it opens the game-over dialog.
     */
    private class ForNoMove
    {
        public void invoke()
        {
            gameOver=true;
            // The break leaves only the inner loop; the outer loop keeps scanning, but gameOver
            // stays false once any empty cell is found.
            for(i=1;i<=gridsize;i++) {
                for (j = 1; j <= gridsize; j++) {
                    if (c[i][j] == 2) {
                        empty = true;
                        gameOver = false;
                        break;
                    }
                }
            }
            if (gameOver) {
                for (i = 1; i <= gridsize; i++) {
                    for (j = 1; j <= gridsize; j++) {
                        // The i+1 and j+1 tests skip the neighbour past the last row or column;
                        // checking only down and right still covers every adjacent pair once.
                        if (i + 1 != gridsize + 1 && c[i][j] == c[i + 1][j]) {
                            gameOver = false;
                            break;
                        } else if (j + 1 != gridsize + 1 && c[i][j] == c[i][j + 1]) {
                            gameOver = false;
                            break;
                        }
                    }
                }
            }
            if(gameOver)
            {
                final Dialog dialog_gameover=new Dialog(ForuGrid.this);
                dialog_gameover.setContentView(R.layout.gameover);
                ImageButton back=(ImageButton)dialog_gameover.findViewById(R.id.imageButtonback);
                ImageButton reset=(ImageButton)dialog_gameover.findViewById(R.id.imageButtonreset);
                Button playon=(Button)dialog_gameover.findViewById(R.id.buttonplayon);

                back.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {
                        // Same exit as Leave: save the high score, open GameStart with the level,
                        // and close this task's activities.
                        Intent i=new Intent(ForuGrid.this,GameStart.class);
                        Save_HighScore();
                        i.putExtra("Level", "" + gridsize);
                        startActivity(i);
                        finishAffinity();
                    }
                });

                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new RetryFunction().invoke();
                        dialog_gameover.dismiss();
                    }
                });

                // Play-on appears only when a rewarded video has loaded and has not been used this
                // game; tapping it sets playonchk, so it stays hidden until RetryFunction.
                playon.setVisibility(View.INVISIBLE);
                if(mRewardedVideoAd.isLoaded() && playonchk == 0)
                    playon.setVisibility(View.VISIBLE);
                playon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mRewardedVideoAd.isLoaded()){
                            mRewardedVideoAd.show();
                        }
                        playonchk = 1;
                        dialog_gameover.dismiss();
                    }
                });
                dialog_gameover.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                dialog_gameover.show();
                dialog_gameover.setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * The system back key opens the same confirmation dialog instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {
        new BackFunction().invoke();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever sound player is current when the screen is destroyed.
        sound.release();
    }
}
