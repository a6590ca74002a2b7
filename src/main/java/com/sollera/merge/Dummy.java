/*
 * Runs a scripted tutorial of a 3x3 color-merge game. setBoard lays out the button grid b and the
 * parallel code grid c, where 2 means empty and 3 means multicolor, and SwipeGesture turns flings
 * into onSwipeRight, onSwipeLeft, onSwipeUp and onSwipeDown. Each swipe handler slides tiles with
 * the Move helpers through Copy, merges equal neighbours through Merge, slides again, spawns a
 * tile via ColorCreate when the movement flag was set, and lets ForNoMove recompute gameOver. On
 * top of that, SwipeGesture walks a fixed right, left, up, down sequence held in direct, repaints
 * tiles and score text by hand, and ends with a dialog whose target depends on the launching
 * extra. Sound plays only when the stored "sounds" preference is "true".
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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

public class Dummy extends AppCompatActivity {
    /**
     * Minimum fling distance in pixels along the dominant axis; together with the velocity
     * threshold, shorter or slower flings are ignored.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    /**
     * Shared loop indices: setBoard, RetryFunction and ForNoMove use these fields, while the swipe
     * and move helpers declare their own locals.
     */
    int i, j;
    RelativeLayout rltvlayout;
    TextView direction;
    Button score, highscoretext;
    /**
     * Button grid indexed 1..3 in both dimensions; row and column 0 stay null.
     */
    Button b[][];
    /**
     * Tile code per cell, with the same indexing as b: 2 marks empty, 3 marks multicolor, and
     * AssignColor maps the other colors onto the remaining codes.
     */
    int c[][];

    int color1, color2;
    MediaPlayer player, sound;
    String onoff;
    Handler handler = new Handler();
    Animation fadein, rotateanim;
    String checkbutton;


    /**
     * Drawables a tile can get; Createcolor finds a drawable's position here by linear search, so
     * any drawable passed to it must appear in this array.
     */
    int color[]={R.drawable.buttonyellow,R.drawable.buttonred,R.drawable.buttonshapegreen,R.drawable.buttonblue,R.drawable.multicolor,R.drawable.buttonpurple};
    int ColorValue[]={color[0],color[1],color[2],color[3],color[4]};
    int Score=0;
    int HighScore=0;
    boolean gameOver=false;
    private boolean empty;
    /**
     * Bound for RandomGenerate: with 4, spawned colors come from the first four entries of color.
     */
    int colorlevel=4;
    /**
     * Copy or Merge sets this to 1 when a swipe changed the board; the swipe handlers then spawn
     * one tile and reset it to 0.
     */
    int movement=0;
    int randomvalue;
    int playonchk=0;
    ImageButton retry;
    /**
     * Tutorial step expected next; SwipeGesture advances it right, left, up, down and does not act
     * on swipes in any other direction.
     */
    String direct = "right";

    private AdView adView;
    private RewardedVideoAd mRewardedVideoAd;

    private GestureDetectorCompat gesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy);

        SharedPreferences forsound = getSharedPreferences("Sound", MODE_PRIVATE);
        // onoff starts null, so without a stored "sounds" value it stays null and Merge treats
        // sound as off, since only the string "true" enables it.
        onoff = forsound.getString("sounds", onoff);
        // Merge releases or stops this player before each play, so a created instance must exist
        // before the first merge.
        sound = MediaPlayer.create(Dummy.this, R.raw.sound);
        sound.release();
        sound =  MediaPlayer.create(Dummy.this, R.raw.soundmulti);

        direction = (TextView) findViewById(R.id.textViewfordirection);
        getSupportActionBar().setTitle("Demo Play");

        score = (Button) findViewById(R.id.buttonscore);
        highscoretext = (Button) findViewById(R.id.buttonhighscore);

        rltvlayout = (RelativeLayout) findViewById(R.id.swiperltvv);
        retry = (ImageButton)findViewById(R.id.imageButtonretry);
        rotateanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry.startAnimation(rotateanim);
                new RetryFunction().invoke();
            }
        });
        // Must run before any b access below, since it fetches the nine buttons and marks every
        // cell empty.
        setBoard();

        // Only backgrounds change here; c stays all 2, so the board logic sees these cells as
        // empty and the tutorial visuals come from SwipeGesture repainting cells by hand.
        b[1][3].setBackgroundResource(R.drawable.buttonblue);
        b[1][2].setBackgroundResource(R.drawable.buttonblue);

        Intent iin = this.getIntent();
        Bundle extras= iin.getExtras();

        if(extras!=null)
        {
            // Selects the final dialog's destination: "3" leads to MainActivity, "4" to ForuGrid,
            // and anything else, including no extras, leads to GameStart.
            checkbutton = (String)extras.get("Button");
        }

        gesture = new GestureDetectorCompat(this, new SwipeGesture());
        // Returning true consumes the touch stream, so the detector receives the down event and
        // the rest of the gesture it needs to report a fling.
        rltvlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gesture.onTouchEvent(event);
                return true;
            }
        });
    }

    ///////////////////////////////Random color function////////////////////////////////////
    private void randomcolor(int colors) {
        // Both start at 0 to force at least one draw; the loop keeps drawing cells in 1..3 until
        // it hits one with code 2, so callers need at least one empty cell.
        int RandomX=0, RandomY=0;

        Random rand = new Random();

        while (RandomX==0 || RandomY==0 || c[RandomX][RandomY]!=2)
        {
            RandomX = rand.nextInt(3) + 1;
            RandomY = rand.nextInt(3) + 1;
        }
        Createcolor(RandomX,RandomY,colors);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void Createcolor(int x, int y, int colors) {
        b[x][y].setBackgroundResource(colors);

        int count=0;
        // Turns the drawable back into its index in color; for example, R.drawable.buttonblue
        // gives 3, which AssignColor then converts to a code.
        while(colors!=color[count])
        {
            count++;
        }

        AssignColor(x,y,count);

        b[x][y].setEnabled(false);

        fadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
        b[x][y].startAnimation(fadein);
    }

    private void AssignColor(int x, int y,int i) {
        // Shifts palette indices off the reserved codes: 0 and 1 stay, 2 becomes 4, 3 becomes 5, 4
        // becomes 3 (the code Merge treats as multicolor) and 5 becomes 4, so no index lands on 2,
        // the empty code.
        if (i==2 || i==3) i += 2;
        else if(i>=4) i -=1;
        c[x][y]=i;
    }

    //----------Random color generation---------------
    int RandomGenerate()
    {
        int Randomise;
        Random rand = new Random();
        // With colorlevel 4 the draw is 0..3, so the loop excluding the multicolor index 4 only
        // runs if colorlevel is raised above 4.
        Randomise = rand.nextInt(colorlevel);
        while (Randomise==4)
        {
            rand = new Random();
            Randomise = rand.nextInt(colorlevel);
        }
        return Randomise;
    }

    private void ColorCreate() {
        // Draws a palette index and places that drawable on a random empty cell.
        randomcolor(color[RandomGenerate()]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Also feeds touches that reach the activity itself, outside the layout's listener, to the
        // same detector.
        this.gesture.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void onSwipeRight() {

        // The first pass slides tiles toward column 3, so equal tiles become neighbours before
        // merging.
        new MoveRight().invoke();

        // Merges run from the destination edge inward; for example, a row coded 0,0,2 slides to
        // 2,0,0, then merges into 2,2,3 (one multicolor in column 3, +10), and the second slide
        // finds nothing to move.
        for (int i=1;i<=3;i++)
        {
            for (int j=3;j>=2;j--)
            {
                Merge(i,j,i,j-1);
            }
        }

        // The second slide fills gaps that the merges opened.
        new MoveRight().invoke();

        // A swipe that changed anything spawns one new tile; a swipe that moved nothing spawns
        // none.
        if (movement==1)
        {
            ColorCreate();
            movement=0;
        }
        // Runs after the spawn, so gameOver reflects the board the player now sees.
        new ForNoMove().invoke();
    }

    public void onSwipeLeft() {

        new MoveLeft().invoke();

        for (int i=1;i<=3;i++)
        {
            // Mirror of the right swipe: each pair merges into the cell nearer column 1.
            for (int j=2;j<=3;j++)
            {
                Merge(i,j-1,i,j);
            }
        }

        new MoveLeft().invoke();

        if (movement==1)
        {
            ColorCreate();
            movement=0;
        }
        new ForNoMove().invoke();

    }

    public void onSwipeUp() {

        new MoveUp().invoke();

        for (int j=1;j<=3;j++)
        {
            // Per column, each pair merges into the upper cell, top pair first.
            for (int i=2;i<=3;i++)
            {
                Merge(i-1,j,i,j);
            }
        }

        new MoveUp().invoke();

        if (movement==1)
        {
            ColorCreate();
            movement=0;
        }
        new ForNoMove().invoke();

    }

    public void onSwipeDown() {

        new MoveDown().invoke();

        for (int j=1;j<=3;j++)
        {
            // Per column, each pair merges into the lower cell, bottom pair first.
            for (int i=3;i>=2;i--)
            {
                Merge(i,j,i-1,j);
            }
        }

        new MoveDown().invoke();

        if (movement==1)
        {
            ColorCreate();
            movement=0;
        }
        new ForNoMove().invoke();

    }


    private void ShowNumber() {
        for (int i=1;i<=3;i++)
        {
            for (int j=1;j<=3;j++)
            {
                // Writes each cell's code as button text; for example, empty cells show "2".
                b[i][j].setText(""+c[i][j]);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void Copy(int copy2row, int copy2col, int row2copy, int col2copy) {
        // Moves a tile one cell only when the destination is empty and the source is not; the
        // source's drawable is reused on the destination before the source gets the default
        // background.
        if (c[copy2row][copy2col]==2 && c[row2copy][col2copy]!=2)
        {
            b[copy2row][copy2col].setBackground(b[row2copy][col2copy].getBackground());
            c[copy2row][copy2col]=c[row2copy][col2copy];
            c[row2copy][col2copy]=2;
            b[row2copy][col2copy].setBackgroundResource(R.drawable.buttondefault);
            // Flags the swipe as having changed the board, so a new tile spawns.
            movement=1;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void Merge(int copy2row, int copy2col, int row2copy, int col2copy) {
        // Equal codes merge unless they are both 2, so pairs of blank cells never count.
        if (c[copy2row][copy2col] == c[row2copy][col2copy] && c[copy2row][copy2col] != 2)
        {
            movement = 1;
            Animation rotateanimclr = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotateopp);
            // Two multicolors (code 3) clear both cells and score 20; any other equal pair becomes
            // a multicolor in the destination and scores 10.
            if (c[copy2row][copy2col] == 3) {
                c[copy2row][copy2col] = 2;
                c[row2copy][col2copy] = 2;
                b[row2copy][col2copy].setBackgroundResource(R.drawable.buttondefault);
                b[copy2row][copy2col].setBackgroundResource(R.drawable.buttondefault);
                flash(copy2row,copy2col);
                Score+=20;
                if("true".equals(onoff))
                {
                    // The old player is released and a new one created for each play, so each
                    // merge sound starts from its beginning.
                    sound.release();
                    sound = MediaPlayer.create(Dummy.this, R.raw.sound);
                    sound.start();
                }
                else
                {
                    sound.stop();
                }
            } else {
                b[copy2row][copy2col].setBackgroundResource(R.drawable.multicolor);
                c[copy2row][copy2col] = 3;
                c[row2copy][col2copy] = 2;
                b[row2copy][col2copy].setBackgroundResource(R.drawable.buttondefault);
                b[copy2row][copy2col].startAnimation(rotateanimclr);
                Score+=10;

                if("true".equals(onoff))
                {
                    sound.release();
                    sound = MediaPlayer.create(Dummy.this, R.raw.soundmulti);
                    sound.start();
                }
                else
                {
                    sound.stop();
                }
            }
            score.setText(""+Score);
            // The high score only rises; RetryFunction resets Score but never HighScore.
            if(Score>HighScore)
            {
                HighScore=Score;
                highscoretext.setText(""+HighScore);
            }
        }
    }

    public void Save_HighScore()
    {
        SharedPreferences forscore = getSharedPreferences("HighScore", MODE_PRIVATE);
        SharedPreferences.Editor editor = forscore.edit();
        // Parses the displayed high score, so the button text must hold an integer; the stored
        // value is what the view shows, not the HighScore field.
        editor.putInt("score", Integer.parseInt(highscoretext.getText().toString()));
        editor.apply();
    }

    private void flash(int x, int y) {
        // Fades the cleared cell from opaque to transparent over 500 ms at constant speed.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        b[x][y].startAnimation(animation);
    }

    private void setBoard() {

        // Size 4 so cells are addressed 1..3; index 0 is never used.
        b = new Button[4][4];
        c = new int[4][4];

        b[1][1] = (Button) findViewById(R.id.onee);
        b[1][2] = (Button) findViewById(R.id.twoo);
        b[1][3] = (Button) findViewById(R.id.threee);
        b[2][1] = (Button) findViewById(R.id.fourr);
        b[2][2] = (Button) findViewById(R.id.five);
        b[2][3] = (Button) findViewById(R.id.six);
        b[3][1] = (Button) findViewById(R.id.seven);
        b[3][2] = (Button) findViewById(R.id.eight);
        b[3][3] = (Button) findViewById(R.id.nine);


        for (i = 1; i <= 3; i++)
        {
            for (j = 1; j <= 3; j++)
            {
                // 2 is the empty code, so every cell starts empty.
                c[i][j] = 2;
            }
        }


    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last player created by onCreate or Merge.
        sound.release();
    }

    class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {

            return super.onSingleTapUp(event);
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
                final Animation fadeout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);

                // Only the dominant axis counts: a fling with dx 150 and dy 80 is horizontal, and
                // it passes because 150 exceeds 100, provided the x velocity also exceeds 100.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        // Step 1: after a right swipe the scripted board shows a multicolor at the
                        // top right and a new green in row 2, with both score texts set to 10.
                        if (direct.equals("right") && diffX > 0) {

                            onSwipeRight();
                            direct = "left";
                            b[1][3].setBackgroundResource(R.drawable.multicolor);
                            b[1][2].setBackgroundResource(R.drawable.buttondefault);
                            b[2][1].setBackgroundResource(R.drawable.buttonshapegreen);

                            b[1][3].startAnimation(rotate);
                            b[2][1].startAnimation(fadeout);
                            score.setText("10");
                            highscoretext.setText("10");
                            direction.setText("Swipe Left");
                            direction.startAnimation(fadeout);
                        }

                        // This branch runs after direct has just become "left", but it needs diffX
                        // below 0 while the right branch needed it above 0, so one fling can never
                        // fire both.
                        if (direct.equals("left") && diffX < 0)
                        {

                            onSwipeLeft();
                            direct = "up";
                            b[1][3].setBackgroundResource(R.drawable.buttondefault);
                            b[1][1].setBackgroundResource(R.drawable.multicolor);
                            b[3][1].setBackgroundResource(R.drawable.buttonshapegreen);
                            b[3][1].startAnimation(fadeout);
                            direction.setText("Swipe Up to merge two green colors & make one multi color");
                            direction.startAnimation(fadeout);
                        }
                        // Any horizontal fling past the thresholds reports handled, even when the
                        // tutorial does not act on its direction.
                        result = true;
                    }
                }
                else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // Final step: a down swipe repaints the board, then opens the closing dialog,
                    // whose button target depends on checkbutton.
                    if (direct.equals("down") && diffY > 0)
                    {

                        onSwipeDown();
                        b[1][1].setBackgroundResource(R.drawable.buttondefault);
                        b[2][1].setBackgroundResource(R.drawable.buttondefault);
                        b[2][2].setBackgroundResource(R.drawable.buttonblue);

                        TextView txt;
                        Button play,leave,cont;
                        final Dialog dialog_leave = new Dialog(Dummy.this);
                        // Reuses the leave dialog layout, with only the play button visible.
                        dialog_leave.setContentView(R.layout.leavegame);
                        txt = (TextView) dialog_leave.findViewById(R.id.textViewtxt);
                        play = (Button) dialog_leave.findViewById(R.id.buttonleavegameover);

                        leave = (Button) dialog_leave.findViewById(R.id.buttonleave);
                        cont = (Button) dialog_leave.findViewById(R.id.buttoncontinue);
                        leave.setVisibility(View.INVISIBLE);
                        cont.setVisibility(View.INVISIBLE);
                        play.setVisibility(View.VISIBLE);

                        if ("3".equals(checkbutton))
                        {
                            play.setText("Play");
                            txt.setText("You have done demo game now play the game!!  Thank You!!");
                            play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onClick(View view) {
                                    Intent i = new Intent(Dummy.this, MainActivity.class);
                                    startActivity(i);
                                    // finishAffinity closes this activity and those below it in
                                    // the task, so back does not return to the tutorial.
                                    finishAffinity();
                                }
                            });
                        }
                        else if ("4".equals(checkbutton))
                        {
                            play.setText("Play");
                            txt.setText("You have done demo game now play the game!!  Thank You!!");
                            play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onClick(View view) {
                                    Intent i = new Intent(Dummy.this, ForuGrid.class);
                                    startActivity(i);
                                    finishAffinity();
                                }
                            });
                        }
                        else
                        {
                            play.setText("Ok");
                            txt.setText("Demo game done!!  Thank You!!");
                            play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onClick(View view) {
                                    Intent i = new Intent(Dummy.this, GameStart.class);
                                    startActivity(i);
                                    finishAffinity();
                                }
                            });
                        }
                        score.setText("40");
                        highscoretext.setText("40");
                        Window window = dialog_leave.getWindow();
                        // Clears the dialog window's default background behind the layout.
                        window.getDecorView().setBackgroundResource(android.R.color.transparent);

                        dialog_leave.show();

                        // Tapping outside does not dismiss the dialog, so the player has to use
                        // the button.
                        dialog_leave.setCanceledOnTouchOutside(false);

                    }if (direct.equals("up") && diffY < 0)
                {

                    // Step 3: after an up swipe the board shows two multicolors in column 1 and a
                    // red tile, and the expected direction moves to down.
                    onSwipeUp();
                    direct = "down";
                    b[1][1].setBackgroundResource(R.drawable.multicolor);
                    b[2][1].setBackgroundResource(R.drawable.multicolor);
                    b[3][3].setBackgroundResource(R.drawable.buttonred);
                    b[3][1].setBackgroundResource(R.drawable.buttondefault);

                    b[2][1].startAnimation(rotate);
                    score.setText("20");
                    highscoretext.setText("20");
                    direction.setText("Swipe Down to merge two Multi colors & Clear the block");
                    direction.startAnimation(fadeout);
                }
                    result = true;
                }
            }
            catch (Exception exception) {
                // Any exception during the scripted repaint is printed, and result keeps whatever
                // value it had reached.
                exception.printStackTrace();
            }
            return result;
        }
    }

    private class Reward_Video {
        public void invoke() {
            // Initialises Mobile Ads with the app id, then requests a rewarded video; the listener
            // is attached after loadAd.
            MobileAds.initialize(getApplicationContext(),
                    getString(R.string.admob_app_id));
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(Dummy.this);
            mRewardedVideoAd.loadAd(getString(R.string.ad_unit_id),
                    new AdRequest.Builder().build());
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
                    // Both start at 0 to force one draw; nextInt(3)+1 is never 0, so the loop body
                    // runs exactly once.
                    int RandomX=0, RandomY=0;

                    Random rand = new Random();

                    while (RandomX==0 || RandomY==0)
                    {
                        RandomX = rand.nextInt(3) + 1;
                        RandomY = rand.nextInt(3) + 1;
                    }
                    // The reward empties one random cell, whether it held a tile or not.
                    b[RandomX][RandomY].setBackgroundResource(R.drawable.buttondefault);
                    c[RandomX][RandomY] = 2;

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

    private class RetryFunction {
        public void invoke() {
            // Clears every cell to empty first, so randomcolor can find free cells for the two
            // fresh tiles.
            for (i=1;i<=3;i++)
            {
                for (j=1;j<=3;j++)
                {
                    b[i][j].setBackgroundResource(R.drawable.buttondefault);
                    c[i][j] = 2;
                }
            }
            ColorCreate();
            ColorCreate();

            // Only the current score resets; HighScore and its text keep their values.
            Score=0;
            score.setText(""+Score);
            playonchk=0;

            // Each retry requests a new rewarded video.
            new Reward_Video().invoke();
        }
    }

    private class MoveDown {
        public void invoke() {
            // Single pass per column from the bottom: each empty cell pulls in the tile directly
            // above it.
            for (int j = 1; j <= 3; j++)
            {
                for (int i = 3; i >= 2; i--)
                {
                    Copy(i,j,i-1,j);
                }
            }
        }
    }

    private class MoveUp {
        public void invoke() {
            for (int j=1;j<=3;j++)
            {
                // Single pass per column from the top: each empty cell pulls in the tile directly
                // below it.
                for (int i=2;i<=3;i++)
                {
                    Copy(i-1,j,i,j);
                }
            }
        }
    }

    private class MoveLeft {
        public void invoke() {
            for (int i=1;i<=3;i++)
            {
                // Single pass per row from the left: each empty cell pulls in the tile to its
                // right.
                for (int j=2;j<=3;j++)
                {
                    Copy(i,j-1,i,j);
                }
            }
        }
    }

    private class MoveRight {
        public void invoke() {
            for (int i=1;i<=3;i++)
            {
                // Single pass per row from the right: each empty cell pulls in the tile to its
                // left.
                for (int j=3;j>=2;j--)
                {
                    Copy(i,j,i,j-1);
                }
            }
        }
    }

    private class ForNoMove {
        public void invoke() {
            // Assumes game over, and any empty cell clears it; break leaves only the inner loop,
            // but the flag stays false.
            gameOver = true;
            for (i=1; i<=3; i++)
            {
                for (j=1; j<=3; j++)
                {
                    if (c[i][j] == 2)
                    {
                        empty = true;
                        gameOver=false;
                        break;
                    }
                }
            }

            // On a full board, play continues if any cell equals its lower or right neighbour, for
            // example two 0 codes side by side; the i+1 and j+1 checks keep lookups inside 1..3.
            if (gameOver==true)
            {
                for (i=1; i<=3; i++)
                {
                    for (j=1; j<=3; j++)
                    {
                        if ((i+1)!=4 && c[i][j] ==c[i+1][j])
                        {
                            gameOver=false;
                            break;
                        }
                        else if ((j+1)!=4 && c[i][j] == c[i][j+1])
                        {
                            gameOver=false;
                            break;
                        }
                    }
                }

            }

        }
    }


    private class BackFunction {
        // Leave/continue dialog; when the game is over only the leave option is shown
        public void invoke() {
            TextView txt;
            Button cont, leave, leavego;

            final Dialog dialog_leave = new Dialog(Dummy.this);
            dialog_leave.setContentView(R.layout.leavegame);
            txt = (TextView) dialog_leave.findViewById(R.id.textViewtxt);
            leave = (Button) dialog_leave.findViewById(R.id.buttonleave);
            leavego = (Button) dialog_leave.findViewById(R.id.buttonleavegameover);
            cont = (Button) dialog_leave.findViewById(R.id.buttoncontinue);

            if (gameOver) {
                cont.setVisibility(View.INVISIBLE);
                leave.setVisibility(View.INVISIBLE);
                leavego.setVisibility(View.VISIBLE);
                txt.setText("Game Over!!");
            }

            // Both leave buttons run the same Leave action, while continue only dismisses the
            // dialog.
            leavego.setOnClickListener(new View.OnClickListener() {

                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View view) {
                    new Leave().invoke();
                }
            });
            leave.setOnClickListener(new View.OnClickListener() {

                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View view) {
                    new Leave().invoke();
                }
            });
            cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_leave.dismiss();
                }
            });
            Window window = dialog_leave.getWindow();
            window.getDecorView().setBackgroundResource(android.R.color.transparent);

            dialog_leave.show();

            dialog_leave.setCanceledOnTouchOutside(false);
        }

        private class Leave {
            public void invoke() {
                // Saves the high score from its text, then starts GameStart with Level "3" and
                // closes this task's activities with finishAffinity.
                Intent i = new Intent(Dummy.this, GameStart.class);
                Save_HighScore();
                i.putExtra("Level", "3");
                startActivity(i);
                finishAffinity();
            }
        }
    }
}
