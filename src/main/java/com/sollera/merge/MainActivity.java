/*
 * Runs the 3x3 merge game on a grid of Buttons mirrored by the int array c, whose codes are the
 * only state the rules read. A fling on the board goes through SwipeGesture to one of the onSwipe
 * methods. Each of those slides tiles with a Move class, merges equal neighbours with Merge and
 * slides again. AfterSwipe then spawns a tile if Copy or Merge set movement, and ForNoMove checks
 * for game over. Score and HighScore change in Merge, and the high score reaches SharedPreferences
 * only when Leave runs Save_HighScore.
 */
package com.sollera.merge;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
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

/**
 * The 3x3 game, sibling of ForuGrid. Cells use indices 1..3 as in Dummy; in c the value 2 marks an
 * empty cell and 3 a multicolor tile. The high score is kept under "HighScore"/"score".
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shared loop counters used by setBoard, RetryFunction and ForNoMove; the swipe methods and
     * Move classes declare their own locals instead.
     */
    int i,j;
    Button[][] b;
    /**
     * Tile drawables by index 0 to 5; AssignColor turns an index into the code kept in c, and
     * RandomGenerate only draws indices below colorlevel.
     */
    int[] color={R.drawable.buttonyellow,R.drawable.buttonred,R.drawable.buttonshapegreen,R.drawable.buttonblue,R.drawable.multicolor,R.drawable.buttonpurple};
    /**
     * Cell codes indexed [row][column] from 1; Copy, Merge and ForNoMove compare these codes,
     * never the button backgrounds.
     */
    int c[][];
    /**
     * Raised by 10 for a colour pair and 20 for a multicolor pair in Merge, and zeroed by
     * RetryFunction.
     */
    int Score=0;
    /**
     * Read from prefs in onCreate and raised live in Merge; it is written back only by
     * Save_HighScore, through the text of highscoretext.
     */
    int HighScore=0;
    Button score, highscoretext;
    private AdView adView;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by ForNoMove after each swipe; BackFunction reads it to show the game-over form of the
     * leave dialog.
     */
    boolean gameOver=false;
    /**
     * New tiles take colour indices 0 to 3 only, so a new tile is never multicolor or purple.
     */
    int colorlevel=4;
    /**
     * Set to 1 by Copy or Merge when a cell changes during a swipe; AfterSwipe spawns a tile only
     * then and resets it, so a swipe that moves nothing adds no tile.
     */
    int movement=0;
    int gridsize=3;
    Animation fadein;
    ImageButton retry;
    RelativeLayout rltvlayout;
    MediaPlayer sound;
    Animation rotateanim = null;
    /**
     * 0 until play on is used; the play-on button sets it to 1 and RetryFunction resets it, which
     * limits play on to once per game.
     */
    int playonchk = 0;
    /**
     * Read once in onCreate; only the exact string true turns merge sounds on.
     */
    String onoff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //On/Off Sound
        SharedPreferences forsound = getSharedPreferences("Sound", MODE_PRIVATE);
        // The default is onoff itself, still null at this point, so a missing key leaves sound
        // off.
        onoff = forsound.getString("sounds",onoff);
        // Created up front so the first merge has a player to release and onDestroy always has one
        // to free.
        sound = MediaPlayer.create(this,R.raw.soundmulti);

        //Back Button
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        score = (Button)findViewById(R.id.buttonscore);
        highscoretext = (Button)findViewById(R.id.buttonhighscore);
        //Getting the high score
        SharedPreferences forscore=getSharedPreferences("HighScore", MODE_PRIVATE);
        // A missing key gives 0, so a first run starts with a high score of 0.
        HighScore = forscore.getInt("score",0);
        highscoretext.setText(HighScore + "");

        //Setup for Swipe Gesture
        rltvlayout = (RelativeLayout) findViewById(R.id.swiperltv);
        retry = (ImageButton) findViewById(R.id.imageButtonretry);
        rotateanim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry.startAnimation(rotateanim);
                new RetryFunction().invoke();
            }
        });
        // setBoard must run first: it creates b and c and marks every cell empty, which
        // randomcolor needs to place the two starting tiles.
        setBoard();
        ColorCreate();
        ColorCreate();
        // Loads a rewarded ad at start so the game-over dialog can offer play on once the ad has
        // loaded.
        new Reward_Video().invoke();

        //Swipe Gesture
        this.gesture = new GestureDetectorCompat(this, new SwipeGesture());
        rltvlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gesture.onTouchEvent(motionEvent);
                // Returning true keeps the whole touch stream, including the down event, flowing
                // to this listener so the detector can recognise a fling.
                return true;
            }
        });
    }

    /**
     * Initialises ads, loads a fresh rewarded video and sets its listener; it runs at start and
     * again on every retry.
     */
    private class Reward_Video{
        public void invoke()
        {
            MobileAds.initialize(getApplicationContext(),getString(R.string.admob_app_id));
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(MainActivity.this);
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
                    // The reward clears one cell, so the full board can move again.
                    Random rand = new Random();
                    // Row and column each fall in 1 to gridsize, matching the 1-based board.
                    int x = rand.nextInt(gridsize) + 1;
                    int y = rand.nextInt(gridsize) + 1;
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
     * Restarts in place: it empties every cell, spawns two tiles, zeroes Score but not HighScore,
     * reloads the ad and re-allows play on.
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
            ColorCreate();
            ColorCreate();
            Score=0;
            score.setText(Score+"");
            new Reward_Video().invoke();
            playonchk = 0;
            gameOver = false;
        }
    }

    private GestureDetectorCompat gesture;
    /**
     * A fling counts only if its distance along the main axis exceeds 100 px and its speed along
     * that axis exceeds 100 px per second.
     */
    private static final int SWIPE_THRESHOLD=100;
    private static final int SWIPE_VELOCITY_THRESHOLD=100;

    class SwipeGesture extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result=false;
            float diffY=e2.getY()-e1.getY();
            float diffX=e2.getX()-e1.getX();
            //Check if swipe is horizontal or vertical
            if(Math.abs(diffX)>Math.abs(diffY))
            {
                // A fling of 300 px right with little vertical travel passes both checks and calls
                // onSwipeRight.
                if(Math.abs(diffX)>SWIPE_THRESHOLD && Math.abs(velocityX)>SWIPE_VELOCITY_THRESHOLD)
                {
                    if(diffX>0)
                        onSwipeRight();
                    else
                        onSwipeLeft();
                    result=true;
                }
            }
            else if(Math.abs(diffY)>SWIPE_THRESHOLD && Math.abs(velocityY)>SWIPE_VELOCITY_THRESHOLD)
            {
                // Screen y grows downward, so a positive diffY is a swipe down; when horizontal
                // and vertical travel are equal, the vertical branch decides.
                if(diffY>0)
                    onSwipeDown();
                else
                    onSwipeUp();
                result=true;
            }
            return result;
        }
    }

    /**
     * Puts a tile on any empty cell, as Dummy does; the board needs at least one empty cell.
     */
    private void randomcolor(int colors)
    {
        int x=0,y=0;
        Random rand = new Random();
        // x and y start at 0, which is no cell, so at least one draw happens; draws repeat until a
        // cell coded 2 is hit, so a board with no empty cell never ends the loop.
        while (x == 0 || y == 0 || c[x][y] != 2) {
            x = rand.nextInt(gridsize) + 1;
            y = rand.nextInt(gridsize) + 1;
        }
        Createcolor(x,y,colors);
    }

    private void Createcolor(int x,int y,int colors)
    {
        b[x][y].setBackgroundResource(colors);
        int count=0;
        // Finds the drawable's index in color by linear search; a resource not in the array would
        // run past its end.
        while (colors!=color[count])
            count++;
        AssignColor(x,y,count);
        b[x][y].setEnabled(false);
        fadein = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadeout);
        b[x][y].startAnimation(fadein);
    }

    /**
     * Maps an index into color to the code kept in c: 0 gives 0, 1 gives 1, 2 gives 4, 3 gives 5,
     * and multicolor (index 4) gives 3.
     */
    private void AssignColor(int x,int y,int i)
    {
        // Codes 2 and 3 are reserved for empty and multicolor, so colour indices 2 and 3 shift up
        // to codes 4 and 5.
        if(i==2 || i==3) {
            c[x][y] = i + 2;
        }
        else if(i>=4) {
            // Multicolor is index 4, so it gets code 3, the value Merge produces and tests for.
            c[x][y] = i - 1;
        }
        else {
            c[x][y] = i;
        }
    }

    int RandomGenerate()
    {
        // With colorlevel 4 this is 0 to 3, the yellow, red, green and blue tiles.
        return new Random().nextInt(colorlevel);
    }

    private void ColorCreate()
    {
        randomcolor(color[RandomGenerate()]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action-bar up arrow opens the leave dialog instead of navigating back at once.
        if(item.getItemId()== android.R.id.home){
            new BackFunction().invoke();
        }
        return super.onOptionsItemSelected(item);
    }

    private class BackFunction
    {
        public void invoke()
        {
            final Dialog dialog_leave=new Dialog(MainActivity.this);
            dialog_leave.setContentView(R.layout.leavegame);
            TextView txt = (TextView) dialog_leave.findViewById(R.id.textViewtxt);
            Button leave=(Button)dialog_leave.findViewById(R.id.buttonleave);
            Button leavego=(Button)dialog_leave.findViewById(R.id.buttonleavegameover);
            Button cont=(Button) dialog_leave.findViewById(R.id.buttoncontinue);
            // After game over only the game-over leave button shows, so the player cannot choose
            // to continue.
            if(gameOver) {
                cont.setVisibility(View.INVISIBLE);
                leave.setVisibility(View.INVISIBLE);
                leavego.setVisibility(View.VISIBLE);
                txt.setText("Game Over!!");
            }
            View.OnClickListener leaving = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Leave().invoke();
                }
            };
            leavego.setOnClickListener(leaving);
            leave.setOnClickListener(leaving);
            cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_leave.dismiss();
                }
            });

            dialog_leave.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            dialog_leave.show();
            // Taps outside the dialog do not close it.
            dialog_leave.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the board layout does not consume also reach the detector, so a fling elsewhere
        // on the screen still swipes.
        this.gesture.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Each swipe slides, merges pairs from the swipe edge inward, then slides again to close the
     * gaps that merges leave. A new tile spawns only when the board changed.
     */
    public void onSwipeRight() {
        int k,j;
        new MoveRight().invoke();
        // Pairs are checked from the right edge inward, and a multicolor made at column j is not
        // compared again with column j+1 in the same swipe. For a row of yellow, yellow, yellow,
        // the first slide changes nothing. At j=3, column 3 becomes multicolor and column 2 is
        // emptied; j=2 finds nothing. The second slide then leaves empty, yellow, multicolor, for
        // 10 points.
        for(k=1;k<=gridsize;k++)
            for(j=gridsize;j>=2;j--)
                Merge(k,j,k,j-1);
        new MoveRight().invoke();
        AfterSwipe();
    }

    public void onSwipeLeft() {
        int k,j;
        new MoveLeft().invoke();
        // Mirror of onSwipeRight: the left tile of each equal pair keeps the result.
        for(k=1;k<=gridsize;k++)
            for(j=2;j<=gridsize;j++)
                Merge(k,j-1,k,j);
        new MoveLeft().invoke();
        AfterSwipe();
    }

    public void onSwipeUp() {
        int k,j;
        new MoveUp().invoke();
        // Each column is scanned top down, and the upper tile of each equal pair keeps the result.
        for(j=1;j<=gridsize;j++)
            for(k=2;k<=gridsize;k++)
                Merge(k-1,j,k,j);
        new MoveUp().invoke();
        AfterSwipe();
    }

    public void onSwipeDown() {
        int k,j;
        new MoveDown().invoke();
        // Each column is scanned bottom up, and the lower tile of each equal pair keeps the
        // result.
        for(j=1;j<=gridsize;j++)
            for(k=gridsize;k>=2;k--)
                Merge(k,j,k-1,j);
        new MoveDown().invoke();
        AfterSwipe();
    }

    private void AfterSwipe()
    {
        // The new tile is placed before the game-over check, so a board filled by the spawn is
        // judged as full.
        if (movement == 1) {
            ColorCreate();
            movement = 0;
        }
        new ForNoMove().invoke();
    }

    private class MoveDown{
        public void invoke()
        {
            // Each pass moves a tile at most one cell down, so gridsize-1 passes are needed: on
            // 3x3 a tile in row 1 reaches row 2 on pass one and row 3 on pass two.
            for(int l=1;l<=gridsize-1;l++)
                for (int j = 1; j <= gridsize; j++)
                    for (int k = gridsize; k >= 2; k--)
                        Copy(k, j, k - 1, j);
        }
    }

    private class MoveUp{
        public void invoke()
        {
            // Same passes as MoveDown, pulling tiles toward row 1.
            for(int l=1;l<=gridsize-1;l++)
                for (int j = 1; j <= gridsize; j++)
                    for (int k = 2; k <= gridsize; k++)
                        Copy(k - 1, j, k, j);
        }
    }

    private class MoveLeft{
        public void invoke()
        {
            // Same passes, pulling tiles toward column 1.
            for(int l=1;l<=gridsize-1;l++)
                for (int k = 1; k <= gridsize; k++)
                    for (int j = 2; j <= gridsize; j++)
                        Copy(k, j - 1, k, j);
        }
    }

    private class MoveRight{
        public void invoke()
        {
            // Same passes, pulling tiles toward column gridsize.
            for(int l=1;l<=gridsize-1;l++)
                for (int k = 1; k <= gridsize; k++)
                    for (int j = gridsize; j >= 2; j--)
                        Copy(k, j, k, j - 1);
        }
    }

    private class Leave
    {
        public void invoke(){
            Intent i=new Intent(MainActivity.this,GameStart.class);
            // The high score is saved here because nothing else in this activity writes it.
            Save_HighScore();
            // Passes the grid size as a string so GameStart reopens on this level.
            i.putExtra("Level","" + gridsize);
            startActivity(i);
            // Closes this game and the activities below it in the task, so going back from
            // GameStart does not return here.
            finishAffinity();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void Copy(int copy2row,int copy2col,int row2copy,int col2copy)
    {
        // Moves a tile only from a non-empty cell into an empty one; the target takes the source's
        // Drawable and code, and the source is reset to empty.
        if(c[copy2row][copy2col]==2 && c[row2copy][col2copy]!=2) {
            b[copy2row][copy2col].setBackground(b[row2copy][col2copy].getBackground());
            c[copy2row][copy2col] = c[row2copy][col2copy];
            c[row2copy][col2copy] = 2;
            b[row2copy][col2copy].setBackgroundResource(R.drawable.buttondefault);
            movement=1;
        }
    }

    private void Merge(int copy2row,int copy2col,int row2copy,int col2copy)
    {
        // Equal codes other than empty merge; the second cell is always emptied and the first
        // keeps the result.
        if(c[copy2row][copy2col]==c[row2copy][col2copy] && c[copy2row][copy2col]!=2)
        {
            movement=1;
            int sounds;
            c[row2copy][col2copy] = 2;
            b[row2copy][col2copy].setBackgroundResource(R.drawable.buttondefault);
            // Two multicolor tiles clear each other; two equal colors make one multicolor.
            if(c[copy2row][copy2col]==3) {
                c[copy2row][copy2col] = 2;
                b[copy2row][copy2col].setBackgroundResource(R.drawable.buttondefault);
                flash(copy2row,copy2col);
                Score+=20;
                sounds = R.raw.sound;
            }
            else{
                b[copy2row][copy2col].setBackgroundResource(R.drawable.multicolor);
                c[copy2row][copy2col] = 3;
                b[copy2row][copy2col].startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate));
                Score+=10;
                sounds = R.raw.soundmulti;
            }
            // Releasing the last player before creating one for this sound means at most one
            // player is held; with sound off, the current player is only stopped.
            if("true".equals(onoff))
            {
                sound.release();
                sound = MediaPlayer.create(this,sounds);
                sound.start();
            }
            else
                sound.stop();
            score.setText(Score+"");
            // HighScore follows Score live so the display stays current, but nothing is stored
            // here.
            if(Score > HighScore)
            {
                HighScore = Score;
                highscoretext.setText(HighScore + "");
            }
        }
    }

    public void Save_HighScore()
    {
        SharedPreferences forscore=getSharedPreferences("HighScore", MODE_PRIVATE);
        SharedPreferences.Editor editor = forscore.edit();
        // Stores the displayed text, which is always set from HighScore in onCreate or Merge.
        editor.putInt("score",Integer.parseInt(highscoretext.getText().toString()));
        editor.apply();
    }

    private void flash(int x,int y)
    {
        // Fades the cleared cell from opaque to transparent over 500 ms.
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        b[x][y].startAnimation(animation);
    }

    /**
     * Cells are indexed 1 to 3 in arrays of size 4; buttons are assigned row by row and every cell
     * starts empty (code 2).
     */
    private void setBoard()
    {
        // Size 4 leaves row and column 0 unused, so cells run 1 to 3.
        b=new Button[4][4];
        c=new int[4][4];
        b[1][1]=(Button)findViewById(R.id.onee);
        b[1][2]=(Button)findViewById(R.id.twoo);
        b[1][3]=(Button)findViewById(R.id.threee);
        b[2][1]=(Button)findViewById(R.id.fourr);
        b[2][2]=(Button)findViewById(R.id.five);
        b[2][3]=(Button)findViewById(R.id.six);
        b[3][1]=(Button)findViewById(R.id.seven);
        b[3][2]=(Button)findViewById(R.id.eight);
        b[3][3]=(Button)findViewById(R.id.nine);

        for(i=1;i<=gridsize;i++)
            for (j = 1; j <= gridsize; j++)
                c[i][j] = 2;
    }

    private class ForNoMove
    {
        public void invoke()
        {
            // Game over only when no cell is empty and no two adjacent cells share a code.
            gameOver=true;
            // Checking only the right and lower neighbour of each cell covers every adjacent pair
            // once. A full chessboard of two colours has no equal pair, so it is over; two equal
            // codes stacked in the last column keep the game going.
            for(i=1;i<=gridsize;i++)
                for (j = 1; j <= gridsize; j++)
                    if (c[i][j] == 2
                            || (i < gridsize && c[i][j] == c[i + 1][j])
                            || (j < gridsize && c[i][j] == c[i][j + 1]))
                        gameOver = false;
            if(gameOver)
            {
                final Dialog dialog_gameover=new Dialog(MainActivity.this);
                dialog_gameover.setContentView(R.layout.gameover);
                ImageButton back=(ImageButton)dialog_gameover.findViewById(R.id.imageButtonback);
                ImageButton reset=(ImageButton)dialog_gameover.findViewById(R.id.imageButtonreset);
                Button playon=(Button)dialog_gameover.findViewById(R.id.buttonplayon);

                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Leave().invoke();
                    }
                });

                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new RetryFunction().invoke();
                        dialog_gameover.dismiss();
                    }
                });

                // Play on is offered once per game, when a rewarded ad has loaded.
                playon.setVisibility(View.INVISIBLE);
                if(mRewardedVideoAd.isLoaded() && playonchk == 0)
                    playon.setVisibility(View.VISIBLE);
                playon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A granted reward empties a cell through onRewarded; playonchk is set
                        // even when no ad was shown.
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

    @Override
    public void onBackPressed() {
        new BackFunction().invoke();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees whichever player Merge last created, or the one from onCreate if no merge
        // happened.
        sound.release();
    }
}
