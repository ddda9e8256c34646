/*
 * Draws a random poem number from 1 to 495 on each start tap and reads that poem's verses and its
 * getTafsir text from a local database through DataAdapter. A three-second dot animation then
 * plays before the loading panel is swapped for the result panel. showit toggles poemText between
 * the verses and the getTafsir text, and the back key toggles back rather than leaving while the
 * latter is shown. playonline turns the same number into a three-digit file name and downloads
 * that MP3 into the app's data folder when it is absent. If the file is already there, it starts
 * or stops playback through the single MediaPlayer held in mp, which onPause releases. A banner
 * loads when ads are allowed, and the interstitial loaded in onCreate is shown from onDestroy.
 */
package ir.nortezo.fale_ghahve;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import ir.nortezo.fale_ghahve.data.DataAdapter;
import ir.nortezo.fale_ghahve.data.DigitConverter;
import ir.nortezo.fale_ghahve.data.PoemVerse;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class hafezActivity extends Activity {
    String baseUrl = "http://downloads.example/hafez/";
    TextView clearFalText;
    /**
     * True while the verses are shown; showit flips it and onBackPressed reads it.
     */
    boolean clearFalVisible = true;
    MediaPlayer clickSound;
    /**
     * Steps through 1, 2, 3, 1 across ticks and is not reset between taps, so a new loading run
     * continues the dot cycle where the last one stopped.
     */
    int counter = 0;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    InterstitialAd interstitialAd = null;
    TextView loadingFortuneText;
    TextView loadingDots;
    LinearLayout lnLoadingFortune;
    LinearLayout lnClearFal;
    private MediaPlayer mp;
    TextView playButton;
    TextView poemText;
    /**
     * Starts at 1, so playonline tapped before any poem is drawn uses file 001.
     */
    int randomNumber = 1;
    TextView tafsirToggle;
    String txtFalRa = "";
    String txtFalFaghat = "";
    TextView txtFalTitleHafez;

    /**
     * Flipped by each playonline tap that finds the file on disk and by the completion listener;
     * true means the button currently reads as stop.
     */
    boolean isPlaying = false;

    /**
     * Any earlier player is released first, so mp holds at most one instance. setDataSource and
     * prepare run synchronously on the calling thread and can throw IOException, which playonline
     * catches and reports in a toast.
     */
    private void playAudio(String url) throws IOException {
        releasePlayer();

        mp = new MediaPlayer();
        mp.setDataSource(url);
        mp.prepare();
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setText(getString(R.string.playonline));
                // Natural completion can only happen while isPlaying is true, since stopping
                // releases the player, so this returns it to false and the next tap plays again.
                isPlaying =!isPlaying;
            }
        });

    }
    private void releasePlayer() {
        if (mp != null) {
            try {
                mp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // a released player is gone: a later stop tap finds none
            mp = null;
        }

    }
    private void loadInterstitialAd() {
        if(!App.canShowAds())return;
        if (!MainActivity.interstitialShown) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(MainActivity.purchased ? "ca-app-pub-3940256099942544/1033173712" : MainActivity.adUnitId4);
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void onBackPressed() {
        if (!clearFalVisible) {
            // showit ignores its View, so null is passed; this returns from the getTafsir text to
            // the verses instead of closing the screen.
            showit(null);
        } else {
            super.onBackPressed();
        }
    }

    public void onClick_starthafez(View view) {
        clickSound.setLooping(false);
        clickSound.start();
        // nextInt(495) yields 0 to 494, so the number falls in 1 to 495.
        randomNumber = new Random().nextInt(495) + 1;
        loadingFortuneText.setVisibility(View.VISIBLE);
        loadingDots.setVisibility(View.VISIBLE);
        // Ticks every 500 ms for three seconds to animate the dots, then onFinish hides the
        // loading panel and fades in the result. Timer callbacks arrive later on the main thread,
        // so the database reads below finish before the panels swap.
        new CountDownTimer(3000, 500) {
            public void onFinish() {
                loadingFortuneText.setVisibility(View.INVISIBLE);
                loadingDots.setVisibility(View.INVISIBLE);
                lnLoadingFortune.setVisibility(View.GONE);
                lnClearFal.setVisibility(View.VISIBLE);
                lnLoadingFortune.startAnimation(fadeOutAnimation);
                lnClearFal.startAnimation(fadeInAnimation);
            }

            public void onTick(long millisUntilFinished) {
                counter++;
                loadingFortuneText.setText(getString(R.string.amadesazi));
                if (counter == 4) {
                    counter = 1;
                }
                if (counter == 1) {
                    loadingDots.setText(".");
                }
                if (counter == 2) {
                    loadingDots.setText("..");
                }
                if (counter == 3) {
                    loadingDots.setText("...");
                }
            }
        }.start();
        DataAdapter hafezData = new DataAdapter(this);
        // createDataBase and openDataBase are called in that order before either read, and close
        // runs only after both getPoemVerses and getTafsir have returned.
        hafezData.createDataBase();
        hafezData.openDataBase();
        txtFalFaghat = "";
        List<PoemVerse> poemList = hafezData.getPoemVerses(randomNumber);
        for(int k=0;k<poemList.size();k++){
            PoemVerse v=poemList.get(k);
            txtFalFaghat = txtFalFaghat+( v.getText()+"\n");
            // Adds a blank line after every second verse: k = 1 and k = 3 give (k + 1) % 2 == 0,
            // so four verses come out as two pairs separated by an empty line.
            if (k>=1&&(((k + 1) % 2) == 0)) {
                txtFalFaghat = txtFalFaghat+( "\n");
            }
        }

        poemText.setText(txtFalFaghat);
        // Both texts use the same randomNumber, so the verses and the getTafsir text shown by
        // showit belong to one poem.
        txtFalRa=hafezData.getTafsir(randomNumber);

        hafezData.close();


    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hasfez_activity);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "nasim.ttf");
        this.txtFalTitleHafez = findViewById(R.id.txttitle);
        clearFalText = findViewById(R.id.txt_2);
        this.txtFalTitleHafez.setTypeface(typeface);
        this.clearFalText.setTypeface(typeface);
        txtFalTitleHafez.setText(getString(R.string.hafez_main_title));
        // Created once and reused for every start tap; onDestroy releases it.
        this.clickSound = MediaPlayer.create(getBaseContext(), R.raw.clicked);
        this.poemText = findViewById(R.id.tv_poem);
        poemText.setTypeface(typeface);
        this.tafsirToggle = findViewById(R.id.tv_show_tafsir);
        this.tafsirToggle.setTypeface(typeface);
        this.playButton = findViewById(R.id.tv_play);
        this.playButton.setTypeface(typeface);
        this.loadingFortuneText = findViewById(R.id.txt_3);
        this.loadingDots = findViewById(R.id.txt_4);
        this.loadingFortuneText.setTypeface(typeface);
        this.loadingDots.setTypeface(typeface);
        this.lnLoadingFortune = findViewById(R.id.ln1);
        this.lnClearFal = findViewById(R.id.ln2);
        this.lnLoadingFortune.setVisibility(View.VISIBLE);
        this.lnClearFal.setVisibility(View.GONE);
        this.fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        this.fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        // The fade-in waits 1000 ms, the length of the fade-out, so the result panel starts
        // appearing as the loading panel finishes fading.
        this.fadeInAnimation.setStartOffset(1000);
        this.fadeInAnimation.setDuration(1000);
        this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        this.fadeOutAnimation.setDuration(1000);
        AdView adView = findViewById(R.id.adViewhafez);

        if(App.canShowAds()){
            adView.loadAd(new AdRequest.Builder().build());

        }
        loadInterstitialAd();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
        if (clickSound != null) {
            clickSound.release();
        }
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            MainActivity.interstitialShown = true;
        }
    }

    /**
     * Leaving the screen releases the player, which stops any playback in progress.
     */
    protected void onPause() {
        super.onPause();
        releasePlayer();
    }

    protected void onResume() {
        super.onResume();
        if (App.resumeMusic && App.getInstance().backgroundMusic != null) {
            App.getInstance().backgroundMusic.start();
            App.resumeMusic = false;
        }
    }

    public void playonline(View view) {
        String fileNumber = String.valueOf(this.randomNumber);
        // Reset on each call; otherwise the file name and ".mp3" from the previous tap would stay
        // appended to the base.
        this.baseUrl = "http://downloads.example/hafez/";
        // Pads to three digits: 7 becomes "007" through this branch, 42 becomes "042" through the
        // next, and 123 stays as is. After this branch the length is already 3, so the next one
        // does not fire as well.
        if (fileNumber.length() == 1) {
            fileNumber = "00" + fileNumber;
        }
        if (fileNumber.length() == 2) {
            fileNumber = "0" + fileNumber;
        }
        this.baseUrl = this.baseUrl + fileNumber + ".mp3";
        Uri remoteUri = Uri.parse(this.baseUrl);
        // localUri, mp3Dir and mp3File all point into the same mp3 folder under the app's data
        // directory, so a finished download lands where the exists check below looks.
        Uri localUri = Uri.parse("/data/data/" + App.appContext.getPackageName() + "/mp3/" + fileNumber + ".mp3");
        File mp3Dir = new File("/data/data/" + App.appContext.getPackageName() + "/mp3/");
        File mp3File = new File("/data/data/" + App.appContext.getPackageName() + "/mp3/" + fileNumber + ".mp3");
        if (!mp3Dir.exists()) {
            // mkdir creates only the final folder, not any missing parents, and its result is not
            // checked.
            mp3Dir.mkdir();
        }
        // Whether the file exists on disk is the only thing that decides between downloading and
        // playing.
        if (!mp3File.exists()) {
            this.playButton.setText(getString(R.string.downloading));
            DownloadRequest request = new DownloadRequest(remoteUri);
            request.addCustomHeader("Auth-Token", "YourTokenApiKey");
            request.setRetryPolicy(new DefaultRetryPolicy());
            request.setDestinationURI(localUri);
            request.setPriority(DownloadRequest.Priority.HIGH);
            request.setDownloadContext(this);
            request.setDownloadListener(new DownloadStatusListener() {
                public void onDownloadComplete(int id) {
                    // Re-entering takes the playback branch if the file now exists at mp3File's
                    // path; otherwise another download starts.
                    playonline(null);
                }

                public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                    Toast.makeText(hafezActivity.this, hafezActivity.this.getString(R.string.errordownloadinging) + "\n\n" + errorMessage, Toast.LENGTH_LONG).show();
                    playButton.setText(getString(R.string.retry));
                }

                public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                    // The progress text passes through DigitConverter.convert before it is shown
                    // on the button.
                    playButton.setText(DigitConverter.convert(hafezActivity.this.getString(R.string.downloading) + " " + progress + "%"));
                }
            });
            // Each download gets a new manager whose thread pool size equals the number of
            // available processors.
            new ThinDownloadManager(Runtime.getRuntime().availableProcessors()).add(request);
        } else {
            // Each tap on an existing file flips the state: false to true plays from the start,
            // and true to false stops and releases.
            isPlaying = !isPlaying;
            if (fileNumber.length() == 1) {
                fileNumber = "00" + fileNumber;
            }
            if (fileNumber.length() == 2) {
                fileNumber = "0" + fileNumber;
            }
            String path = "/data/data/" + App.appContext.getPackageName() + "/mp3/" + fileNumber + ".mp3";
            try {
                if (isPlaying) {
                    this.playButton.setText(getString(R.string.stoponline));
                    playAudio(path);

                } else {
                    this.playButton.setText(getString(R.string.playonline));
                    // The null check covers a tap after onPause has already released the player; a
                    // later play builds a fresh player in playAudio.
                    if(mp!=null){mp.stop();releasePlayer();}

                }
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.errorplaying) + "\n\n" + e.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Switches poemText between the two strings kept in txtFalFaghat and txtFalRa; the View is
     * unused, so onBackPressed can pass null.
     */
    public void showit(View view) {
        this.clearFalVisible = !this.clearFalVisible;
        if (this.clearFalVisible) {
            this.poemText.setText(this.txtFalFaghat);
            // The poem is centred; the tafsir below is set to the right.
            this.poemText.setGravity(Gravity.CENTER);
            this.tafsirToggle.setText(getString(R.string.showtafsir));
            return;
        }
        this.poemText.setText(this.txtFalRa);
        this.poemText.setGravity(Gravity.RIGHT);
        this.tafsirToggle.setText(getString(R.string.showhjazal));
    }
}
