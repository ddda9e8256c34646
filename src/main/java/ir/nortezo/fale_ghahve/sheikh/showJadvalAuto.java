/*
 * Animates a letter-table reading: an activity lays out 216 letters from a string-array resource
 * as 12 rows of 18 cells, then walks a marker from the chosen start cell one cell per step,
 * darkening every sixth cell. onCreate sizes the cells from the screen width and builds the board.
 * Two seconds later it starts a 10 ms Timer whose ticks run on the UI thread and share the
 * counters declared as fields. Once 35 cells have been darkened, the tick switches to a result
 * phase that joins the collected letters, shows them in stages and finally loads the fortune text
 * picked by the table and the start cell. speedup halves the step delay while the walk runs;
 * onDestroy stops the timer and shows an interstitial ad if one has loaded.
 */
package ir.nortezo.fale_ghahve.sheikh;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ir.nortezo.fale_ghahve.App;
import ir.nortezo.fale_ghahve.MainActivity;
import ir.nortezo.fale_ghahve.R;
import ir.nortezo.fale_ghahve.data.DigitConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class showJadvalAuto extends AppCompatActivity {
    /**
     * jadval selects the table, meaning the resource jadval_<jadval> and its fortune strings; harf
     * is the zero-based start cell index, 0 to 215, passed from the picking screen.
     */
    int jadval; int harf;
    LinearLayout boardLayout, currentRow; //jadval
    ScrollView scrollView;
    int boardSize,boardLength, cellHeight, cellWidth, cellMargin;
    /**
     * Fixed-size list of 216 slots indexed by letter position, not by on-screen order; createBoard
     * fills the slots with set, because a list from Arrays.asList cannot grow.
     */
    List<TextView> cells = Arrays.asList(new TextView[216]);
    List<String> harfNames;
    int cellTextSize;
    InterstitialAd mInterstitialAd=null;
    /**
     * lastDark is the cell the moving marker currently shows gray; it is reset to black before the
     * marker moves on.
     */
    TextView tvResult,lastDark=null;
    int DARK_COLOR = Color.parseColor("#082fad");
    int BeRa_COLOR = Color.parseColor("#666666");
    int WHITE_COLOR = Color.parseColor("#FFFFFF");
    int BLACK_COLOR = Color.parseColor("#000000");
    int GBCOLOR = Color.parseColor("#6fa120");
    int time=10;//زمان هر بار روشن شدن در تایمر به میلی ثانیه
    /**
     * Milliseconds counted toward the next step during the walk; it resets to zero once it passes
     * stepDelay, so with the default 500 a step happens every 51 ticks.
     */
    int elapsed = 0;
    /**
     * Set once the walk is over; from then on every tick advances the result phase, and speedup
     * does nothing.
     */
    boolean finished = false;
    /**
     * cnt counts steps since the last darkened cell, 1 to 6; index is the marker's cell, wrapping
     * from 215 to 0; count is the number of letters collected, starting at 1 for the start cell.
     */
    int cnt = 0;
    int index = 0;
    int count;
    /**
     * Milliseconds of the result phase, advanced by time on each tick; the result texts are keyed
     * to exact values of it.
     */
    int shomaresho=0;
    /**
     * Speed factor 1, 2, 4, 8 or 16, doubled by each speedup press.
     */
    int afzayandeh = 1;
    // milliseconds between two steps of the marker; halved by speedup
    int stepDelay = 500;
    /**
     * The collected letters joined with commas, and the letters at even and odd positions of that
     * list; all three are built once at the start of the result phase.
     */
    String shomareshSallHarf = "";
    String shomareshShaz1 = "";
    String shomareshShaz2 = "";
    /**
     * firstHarf holds letters at positions from harf up to 215; SecondHarf holds those reached
     * after the wrap to 0.
     */
    ArrayList<String> firstHarf;
    ArrayList<String> SecondHarf;
    private Timer timer;

    // posts the walk's delayed start; onDestroy removes it if it has not run yet
    private final Handler handler = new Handler();
    //*******************************************************************//
    private void initViews() {
        tvResult = findViewById(R.id.tv_des);
        tvResult.setTypeface(App.getInstance().textFont);
        String num = tvResult.getText().toString();
        // Shows the description's digits through DigitConverter; the button starts with a single
        // arrow, matching speed factor 1.
        tvResult.setText(DigitConverter.convert(num));
        Button btn = findViewById(R.id.btnspeed);
        btn.setText(getString(R.string.afz)+" (  "+ DigitConverter.convert("►") +" )");
        btn.setTypeface(App.getInstance().textFont);
        scrollView = findViewById(R.id.scr);
        scrollView.setSmoothScrollingEnabled( true );
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
    //*******************************************************************//
    private void createBoard() {
        boardLayout = findViewById(R.id.ln_jadval);

        // Set layout params for boardLayout
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        containerParams.topMargin=cellHeight/2;
        boardLayout.setLayoutParams(containerParams);
        boardLayout.setOrientation(LinearLayout.VERTICAL);
        boardLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // Builds 12 rows of 18 cells; element_counter starts at 17 so that the first pass reaches
        // 18 and opens row 0.
        int cellIndex = 216;
        int element_counter = 17;
        int line_counter = -1;
        for (int i = 0; i < cellIndex; i++) {
            element_counter++;

            // Every_line_count horizontal cells, create a new row
            if (element_counter == 18) {
                line_counter++;
                // Create row
                LinearLayout rowLayout = new LinearLayout(this);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every row gets a top margin, and the last row, line_counter 11, also gets a
                // bottom margin, so the grid has a gap on both sides.
                rowParams.topMargin = cellMargin;
                if (line_counter == 11)
                    rowParams.bottomMargin = cellMargin;
                rowLayout.setLayoutParams(rowParams);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                rowLayout.setGravity(Gravity.CENTER);
                currentRow = rowLayout;

                boardLayout.addView(rowLayout);
                element_counter = 0;
            }

            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellWidth, cellHeight);
            // Each cell has a left margin, and the last cell of a row also has a right margin.
            cellParams.leftMargin = cellMargin;
            if (element_counter == 17 )
                cellParams.rightMargin = cellMargin;
            TextView cell = new TextView(this);
            cell.setLayoutParams(cellParams);
            // Cells are added left to right but numbered right to left within a row: in row 0 the
            // leftmost cell (element_counter 0) gets index 17 and the rightmost gets 0; in row 1
            // the leftmost gets 35.
            int harf_index = line_counter*18+17-element_counter;
            cell.setText(harfNames.get(harf_index));
            cell.setTextColor(Color.parseColor("#ffffff"));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellTextSize);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundResource(R.drawable.border_harfdark);
            currentRow.addView(cell);
            // Stores the cell under its letter index, so cells.get(i) matches harfNames.get(i).
            cells.set(harf_index, cell);
        }
        // Marks the start cell green before the walk begins; the walk never steps back onto harf,
        // so it stays green.
        TextView startTextView0 = cells.get(harf);
        startTextView0.setBackgroundColor(GBCOLOR);
        startTextView0.setTextColor(WHITE_COLOR);
    }
    //*******************************************************************//
    private void initAds() {
        // When App.canShowAds() is false nothing is loaded, mInterstitialAd stays null, and
        // onDestroy shows nothing.
        if (!App.canShowAds())return;
        // Loads only while interstitialShown is false; onDestroy sets it true after a show, so
        // later screens skip loading.
        if (!MainActivity.interstitialShown) {
            mInterstitialAd = new InterstitialAd(this);
            //نسخه تست
            mInterstitialAd.setAdUnitId(MainActivity.purchased ? "ca-app-pub-3940256099942544/1033173712" : MainActivity.adUnitId6);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }


    }
    //*******************************************************************//
    private void startTimer() {
        // Resets the collections and counters and puts the start cell's letter first; the walk
        // begins at index harf, and the first step moves to harf+1.
        firstHarf = new ArrayList<>();
        SecondHarf = new ArrayList<>();
        cnt = 0;
        timer = new Timer();
        time = 10;

        index = harf;
        firstHarf.add(harfNames.get(index));

        count = 1;

        // Runs every 10 ms from now; each tick hops to the UI thread because it touches views and
        // the shared fields.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While walking, a step is taken only once elapsed exceeds stepDelay;
                        // after finished, the gate is skipped and each tick goes straight to the
                        // result phase.
                        elapsed += time;
                        if (!finished) {

                            if (elapsed > stepDelay) {
                                elapsed = 0;
                            } else
                                return;
                        }

                        // 35 darkened cells plus the start make 36 letters, one in every six of
                        // the 216 cells, so the walk takes 210 steps and stops before coming back
                        // to harf.
                        if (count < 36) {
                            cnt++;

                            index++;
                            if (index > 215)
                                index = 0;

                            // Every sixth step turns the marker's cell blue for good: lastDark is
                            // not moved onto it, so only the previous gray cell is reset to black.
                            if (cnt == 6) {
                                cnt = 0;

                                TextView tv = cells.get(Math.abs(index));
                                //****** Hilight index is start
                                tv.setPadding(3, 3, 3, 3);
                                tv.setBackgroundColor(DARK_COLOR);
                                tv.setTextColor(WHITE_COLOR);
                                if (lastDark != null) {
                                    lastDark.setBackgroundColor(BLACK_COLOR);
                                    lastDark.setTextColor(WHITE_COLOR);
                                }

                                // A darkened index above harf comes before the wrap, and one after
                                // the wrap is below harf. Example: with harf 200 the walk darkens
                                // 206, 212, then 2, 8 and so on, so 206 and 212 go to firstHarf
                                // and the rest to SecondHarf.
                                if (index > harf) {
                                    firstHarf.add(harfNames.get(index));
                                    count++;

                                } else {
                                    SecondHarf.add(harfNames.get(index));
                                    count++;
                                }
                            } else {// move the gray marker one cell on
                                if (lastDark != null) {
                                    lastDark.setBackgroundColor(BLACK_COLOR);
                                    lastDark.setTextColor(WHITE_COLOR);
                                }
                                TextView tv0 = cells.get(Math.abs(index));
                                tv0.setBackgroundColor(BeRa_COLOR);
                                tv0.setTextColor(WHITE_COLOR);
                                lastDark = tv0;
                            }
                        } else {

                            // Reached on the first tick that passes the gate after the 36th
                            // letter; the counter below grows per tick, so its values count 10 ms
                            // ticks rather than measured time.
                            finished = true;
                            shomaresho += time;
                            // Runs on the first result tick only, so the three strings are built
                            // once.
                            if (shomaresho == 10) {
                                if (lastDark != null) {
                                    lastDark.setBackgroundColor(BLACK_COLOR);
                                    lastDark.setTextColor(WHITE_COLOR);
                                }
                                // Appending firstHarf after SecondHarf orders all 36 letters by
                                // board index; they are exactly the cells whose index has the same
                                // remainder mod 6 as harf, starting from the smallest.
                                SecondHarf.addAll(firstHarf);
                                boolean afzayande = true;
                                shomareshSallHarf = "";
                                shomareshShaz1 = "";
                                shomareshShaz2 = "";

                                for (int k = 0; k < SecondHarf.size(); k++) {
                                    if ((k + 1) == SecondHarf.size())
                                        shomareshSallHarf += SecondHarf.get(k);
                                    else
                                        shomareshSallHarf += SecondHarf.get(k) + ", ";

                                    int samane2 = SecondHarf.size();

                                    if (afzayande) {
                                        // the last letter of this list is the last at an even position
                                        if ((k + 2) >= samane2)
                                            shomareshShaz1 += SecondHarf.get(k);
                                        else
                                            shomareshShaz1 += SecondHarf.get(k) + ", ";

                                    } else {
                                        if ((k + 1) == samane2)
                                            shomareshShaz2 += SecondHarf.get(k);
                                        else
                                            shomareshShaz2 += SecondHarf.get(k) + ", ";
                                    }
                                    // Alternates, so positions 0, 2, …, 34 go to shomareshShaz1
                                    // and positions 1, 3, …, 35 go to shomareshShaz2.
                                    afzayande = !afzayande;
                                }
                            }

                            // The messages change at 2000, 5000, 9000, 15000 and 22000; each test
                            // needs an exact match, which holds because shomaresho grows by 10
                            // from 0.
                            if (shomaresho == 2000) {
                                tvResult.setText(getString(R.string.tvres1));
                            }
                            if (shomaresho == 5000) {
                                tvResult.setText(getString(R.string.tvres1) + "\n" + shomareshSallHarf);

                            }
                            if (shomaresho == 9000) {
                                tvResult.setText(getString(R.string.tvres2));
                            }
                            if (shomaresho == 15000) {
                                // Appends the two alternating lists, separated by three asterisks,
                                // to the tvres2 text already showing.
                                tvResult.setText(tvResult.getText().toString() + "\n" + shomareshShaz1 + " *** " + shomareshShaz2);
                            }
                            if (shomaresho == 22000) {
                                tvResult.setText(getString(R.string.tvres3));
                                // All 36 letters share the remainder harf % 6, so it picks one of
                                // six fortunes; for example, jadval 2 with harf 200 gives the key
                                // jadval_2_2.
                                int fal_num = harf % 6;
                                String key = "jadval_" + jadval + "_" + fal_num;
                                String fal = App.getInstance().getStringByName(key);
                                tvResult.setText(getString(R.string.tvres3) + "\n" + fal);

                                // Cancelling here ends the ticks; stopTimer in onDestroy calls
                                // cancel again, which Timer allows.
                                timer.cancel();
                                timer.purge();
                            }
                        }
                    }
                });
            }
        }, 0, time);
    }

    //*******************************************************************//
    private void stopTimer() {
        // timer stays null until the delayed start has run, so leaving within the first two
        // seconds skips this.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    //*******************************************************************//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_jadval_auto);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        // Both extras default to 0 when absent.
        jadval = getIntent().getIntExtra("jadval", 0);
        harf = getIntent().getIntExtra("harf", 0);
        String resName = "jadval_"+jadval;
        int resId = App.getInstance().getArrayId(resName);
        // The array must hold at least 216 letters, because createBoard reads indexes up to 215.
        harfNames = Arrays.asList(getResources().getStringArray(resId));

        // Sizes follow the screen width: at 1080 px, boardSize is 1026, cells are 51 by 73 px with
        // a 5 px margin and 43 px text, so a row of 18 cells plus margins takes 1013 px.
        boardSize = MainActivity.screenWidth*95/100;
        boardLength = boardSize*100/100;
        cellWidth = boardSize / 20;
        cellHeight =boardLength/14;
        cellMargin = cellWidth/9;
        cellTextSize = MainActivity.screenWidth*4/100;

        initViews();
        // createBoard relies on the cell sizes computed above and on harfNames.
        createBoard();

        // The walk starts two seconds after the board appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTimer();
            }
        }, 2000);

        initAds();
    }
    //*******************************************************************//
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving ends the walk: its start no longer fires and its timer stops.
        handler.removeCallbacksAndMessages(null);
        stopTimer();
        // An ad that loaded while the walk ran is shown as the screen closes, and
        // interstitialShown stops later screens from loading another.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();MainActivity.interstitialShown=true;
        }
    }
    //*******************************************************************//
    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the shared background music only when App.resumeMusic asks for it and a player
        // exists, then clears the flag.
        if (App.resumeMusic) {
            if(App.getInstance().backgroundMusic !=null){
                App.getInstance().backgroundMusic.start();
                App.resumeMusic=false;
            }
        }
    }
    //*******************************************************************//
    public void speedup(View view) {
        if (finished) {
            return;
        }
        // Speed is capped at 16: with integer halving, stepDelay goes 500, 250, 125, 62, 31, and
        // each level adds one arrow to the button label.
        if (afzayandeh == 16)
            return;
        afzayandeh *= 2;
        stepDelay = stepDelay / 2;
        Button btnsup = findViewById(R.id.btnspeed);
        if (afzayandeh == 2) {
            btnsup.setText(getString(R.string.afz)+" (  "+ DigitConverter.convert("►►")+" )");
        }
        if (afzayandeh == 4)
            btnsup.setText(getString(R.string.afz)+" (  "+ DigitConverter.convert("►►►")+" )");

        if (afzayandeh == 8)
            btnsup.setText(getString(R.string.afz)+" (  "+ DigitConverter.convert("►►►►")+" )");

        if (afzayandeh == 16)
            btnsup.setText(getString(R.string.afz)+" (  "+ DigitConverter.convert("►►►►►")+" )");
    }
}
