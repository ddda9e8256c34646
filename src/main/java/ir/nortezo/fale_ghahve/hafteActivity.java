/*
 * Fetches one week's text over HTTP when a view tagged with a week number is tapped, then fades
 * from a loading panel to a result panel showing it. btnclicked resets the shared state, records
 * requestedWeek, and starts downloadWeek on a new thread. It also starts a main-thread
 * CountDownTimer that animates dots and polls loadStatus every 500 ms. The worker writes
 * fetchedText and loadStatus only while its week still matches requestedWeek. The timer calls
 * updateView once loadStatus reaches 1 or -1, or forces -1 after ten ticks. shareCard copies the
 * shown text to the clipboard, and onDestroy cancels the timer, releases resources and shows a
 * loaded interstitial.
 */
package ir.nortezo.fale_ghahve;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class hafteActivity extends Activity {
    TextView titleView;
    LinearLayout loadingLayout;
    TextView dotsText;
    int screenWidth;
    TextView weekText;
    InterstitialAd interstitialAd = null;
    CountDownTimer pollTimer;
    LinearLayout resultLayout;
    Animation fadeOutAnimation;
    Animation fadeInAnimation;
    TextView statusText;
    int dotCounter = 0;
    ImageView bannerImage;
    int tickCount = 0;
    /**
     * 0 while a download is pending, 1 after success and -1 after failure or timeout. It is
     * volatile because the worker thread writes it and the main-thread timer reads it.
     */
    public volatile int loadStatus = 0;
    String fetchedText = "";
    /** The week of the last tap; only its download may set fetchedText and loadStatus. */
    volatile int requestedWeek;
    MediaPlayer clickSound;
    private AdView bannerAd;

    private void loadInterstitialAd() {
        if(!App.canShowAds())return;
        if (!MainActivity.interstitialShown) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(MainActivity.purchased ? "ca-app-pub-3940256099942544/1033173712" : MainActivity.adUnitId1);
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The file name carries the week number, and English mode adds "en" before the extension, so
     * week 3 asks for weekm3.txt or weekm3en.txt.
     */
    private void downloadWeek(final int week) {
        new Thread(new Runnable() {
            public void run() {
                String text = "";
                try {
                    URL url;
                    if (App.isFarsi) {
                        url = new URL("http://downloads.example/apps/falgir/weekly/weekm" + week + ".txt");
                    } else {
                        url = new URL("http://downloads.example/apps/falgir/weekly/weekm" + week + "en.txt");
                    }
                    URLConnection conn = url.openConnection();
                    ((HttpURLConnection) conn).setConnectTimeout(5000);
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            // Each line gets a trailing newline, so three lines a, b, c give
                            // "a\nb\nc\n", and an empty body leaves text as "".
                            text = text + line + "\n";
                        }
                    }
                    // A week tapped since then has its own download; this one is dropped.
                    if (week == requestedWeek) {
                        // fetchedText is written before the volatile loadStatus, so the main
                        // thread that reads 1 also sees this text without fetchedText being
                        // volatile itself.
                        fetchedText = text;
                        loadStatus = 1;
                    }
                } catch (Exception e) {
                    // Any exception ends as -1, and lines read before it are dropped.
                    if (week == requestedWeek) {
                        loadStatus = -1;
                    }
                    Log.e("erer", String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread from the poll timer once loadStatus is no longer 0. On -1 it leaves
     * both panels as they are and shows an orange error line, so the user can tap another week.
     * Otherwise it puts fetchedText into weekText and fades to the result panel.
     */
    private void updateView() {
        if (loadStatus == -1) {
            statusText.setVisibility(TextView.VISIBLE);
            dotsText.setVisibility(TextView.INVISIBLE);
            statusText.setText(getString(R.string.nonoett));
            statusText.setTextColor(Color.parseColor("#FF5733"));
        } else {
            weekText.setText(fetchedText);
            statusText.setVisibility(TextView.INVISIBLE);
            dotsText.setVisibility(TextView.INVISIBLE);
            loadingLayout.setVisibility(LinearLayout.GONE);
            resultLayout.setVisibility(LinearLayout.VISIBLE);
            loadingLayout.startAnimation(fadeOutAnimation);
            resultLayout.startAnimation(fadeInAnimation);
            pollTimer.cancel();
        }
    }

    public void btnclicked(View view) {
        // Restores white because a failed load turns the status text orange in updateView.
        statusText.setTextColor(Color.parseColor("#ffffff"));

        loadStatus = 0;
        fetchedText = "";
        tickCount = 0;
        // The tag must be present and hold a decimal integer, or this line throws before any
        // download starts. requestedWeek is set before the thread starts, so the worker compares
        // against this tap.
        int week = Integer.parseInt(view.getTag().toString());
        requestedWeek = week;

        statusText.setVisibility(TextView.VISIBLE);
        dotsText.setVisibility(TextView.VISIBLE);

        downloadWeek(week);

        // Five minutes is only an upper bound. The tick cap below ends polling after 10 ticks of
        // 500 ms, about 5 seconds. An earlier tap's timer stops here.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = new CountDownTimer(5 * 60000, 500) {
            public void onTick(long millisUntilFinished) {
                // dotCounter is not reset per tap, so the dot cycle continues from where the last
                // run stopped.
                dotCounter++;
                tickCount++;
                if(App.isFarsi) {
                    statusText.setText(getString(R.string.daryaft));
                }else{
                    statusText.setText(getString(R.string.daryaften));
                }
                if (dotCounter == 4) {
                    dotCounter = 1;
                }
                if (dotCounter == 1) {
                    dotsText.setText(".");
                }
                if (dotCounter == 2) {
                    dotsText.setText("..");
                }
                if (dotCounter == 3) {
                    dotsText.setText("...");
                }

                // The result is checked after the dots update, so the finishing tick still
                // advances them once.
                if (loadStatus == -1 || loadStatus == 1) {
                    pollTimer.cancel();
                    updateView();
                } else if (tickCount >= 10) {
                    pollTimer.cancel();
                    loadStatus = -1;
                    updateView();
                }
            }

            public void onFinish() {
            }
        }.start();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Same key and default of true as the other screens; the shared App.isFarsi it sets is
        // what downloadWeek reads when building the URL.
        App.isFarsi = App.getInstance().prefs.getBoolean("isfarsi", true);
        if (App.isFarsi) {
            setContentView(R.layout.hafte_activity);
        } else {
            setContentView(R.layout.hafte_activityen);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        Typeface myFont = Typeface.createFromAsset(getAssets(), "nasim.ttf");
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setStartOffset(1000);
        fadeInAnimation.setDuration(1000);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(1000);
        loadingLayout = findViewById(R.id.ln1);
        weekText = findViewById(R.id.tv_week);
        resultLayout = findViewById(R.id.ln2);
        loadingLayout.setVisibility(LinearLayout.VISIBLE);
        resultLayout.setVisibility(LinearLayout.GONE);
        bannerImage = findViewById(R.id.ibanbia);
        // Makes the image a square half the screen width wide, for example 540 by 540 on a display
        // 1080 pixels wide.
        bannerImage.getLayoutParams().width = screenWidth * 50 / 100;
        bannerImage.getLayoutParams().height = screenWidth * 50 / 100;

        TextView btn1 = findViewById(R.id.btn1);
        TextView btn2 = findViewById(R.id.btn2);
        TextView btn3 = findViewById(R.id.btn3);
        TextView btn4 = findViewById(R.id.btn4);
        TextView btn5 = findViewById(R.id.btn5);
        TextView btn6 = findViewById(R.id.btn6);
        TextView btn7 = findViewById(R.id.btn7);
        TextView btn8 = findViewById(R.id.btn8);
        TextView btn9 = findViewById(R.id.btn9);
        TextView btn10 = findViewById(R.id.btn10);
        TextView btn11 = findViewById(R.id.btn11);
        TextView btn12 = findViewById(R.id.btn12);
        TextView tvShareit = findViewById(R.id.tv_share);
        // The custom font is applied only in Farsi mode; English mode keeps the fonts from its
        // layout.
        if (App.isFarsi) {
            tvShareit.setTypeface(myFont);
            weekText.setTypeface(myFont);
            btn1.setTypeface(myFont);
            btn2.setTypeface(myFont);
            btn3.setTypeface(myFont);
            btn4.setTypeface(myFont);
            btn5.setTypeface(myFont);
            btn6.setTypeface(myFont);
            btn7.setTypeface(myFont);
            btn8.setTypeface(myFont);
            btn9.setTypeface(myFont);
            btn10.setTypeface(myFont);
            btn11.setTypeface(myFont);
            btn12.setTypeface(myFont);
        }


        titleView = findViewById(R.id.txttitle);
        statusText = findViewById(R.id.txt_3);
        dotsText = findViewById(R.id.txt_4);
        if (App.isFarsi) {
            titleView.setTypeface(myFont);
        }
        if (App.isFarsi) {
            statusText.setTypeface(myFont);
        }

        clickSound = MediaPlayer.create(getBaseContext(), R.raw.clicked);
        bannerAd = findViewById(R.id.adViewanbia);
        if(App.canShowAds()){
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
        }
        loadInterstitialAd();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
        // destroy is called whether or not an ad was ever loaded into the banner.
        bannerAd.destroy();
        // Cancelling keeps a pending poll from calling updateView after the screen is gone.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (clickSound != null) {
            clickSound.release();
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            MainActivity.interstitialShown = true;
        }
    }

    protected void onResume() {
        super.onResume();
        if (App.resumeMusic && App.getInstance().backgroundMusic != null) {
            App.getInstance().backgroundMusic.start();
            App.resumeMusic = false;
        }
    }

    public void shareCard(View view) {
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(CLIPBOARD_SERVICE);
        // Copies whatever weekText shows at that moment, which can be text left from an earlier
        // week.
        ClipData clip = ClipData.newPlainText("label", weekText.getText().toString());
        clipboard.setPrimaryClip(clip);
        // The Farsi message comes from resources; English mode uses the fixed "Copied!".
        App.showMessage(App.isFarsi?App.getInstance().getString(R.string.copied):"Copied!");
    }
}
