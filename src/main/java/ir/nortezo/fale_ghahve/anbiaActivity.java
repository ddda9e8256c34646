/*
 * Draws one of 34 entries at random and shows it. onClick_startanbia picks the index and fills the
 * hidden result text at once, then a dot animation counts down before the intro layout gives way
 * to the result with fades. onCreate sets up the fullscreen layout, fonts, image size, click
 * sound, banner and interstitial before any click can arrive. onDestroy frees the banner and the
 * sound and shows a loaded interstitial.
 */
package ir.nortezo.fale_ghahve;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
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

import ir.nortezo.fale_ghahve.data.DataAdapter;

import java.util.Random;

/**
 * Draws one random entry from DataAdapter.getAnbiaContent. After a 3000 ms loading display, it swaps the
 * intro for the result.
 */
public class anbiaActivity extends Activity {
    private AdView bannerAd;
    MediaPlayer clickSound;
    int cardIndex;
    int screenWidth;
    	
    	Animation fadeIn;
    	Animation fadeOut;
    	
    	int dotCount;
    	
    	LinearLayout introLayout;
    	LinearLayout resultLayout;
    	
    	TextView titleText;
    	TextView descText;
    	TextView loadingText;
    	TextView loadingDots;
    	TextView resultText;
    	
    	ImageView anbiaImage;

    
    /**
     * cardIndex starts at 1 and dotCount at 0 until a draw changes them.
     */
    public anbiaActivity() {
    	this.cardIndex = 1;
    	this.dotCount = 0;
    	
        this.interstitialAd = null;
    }
    
  
    
    
    private InterstitialAd interstitialAd;

    /**
     * Same rules as the other screens: skipped when ads cannot be shown or when an interstitial
     * has already been shown (interstitialShown).
     */
    private void loadInterstitial() {
        if (!App.canShowAds()) return;
        
        if(!MainActivity.interstitialShown){
	        interstitialAd = new InterstitialAd(this);
	        String adUnitId;
	                if(MainActivity.purchased){
	                	adUnitId= "ca-app-pub-3940256099942544/1033173712";
	                }
	                else{
	                	adUnitId = MainActivity.adUnitId2;
	                }
	                interstitialAd.setAdUnitId(adUnitId);
	
	                AdRequest adRequest = new AdRequest.Builder().build();
	                interstitialAd.loadAd(adRequest);
        }
    }
    
    
  	public void onClick_startanbia(View view) {
  		Random randomGenerator;
  		randomGenerator = new Random();
  		randomGenerator.setSeed(System.currentTimeMillis());
  		// nextInt(34) + 1 gives an index from 1 to 34.
  		this.cardIndex = randomGenerator.nextInt(34) + 1;


  		loadingText.setVisibility(View.VISIBLE);
  		loadingDots.setVisibility(View.VISIBLE);
  		// Ticks every 500 ms for 3000 ms, and dotCount cycles 1, 2, 3 (4 wraps to 1) to show one
  		// to three dots. dotCount is never reset, so a later draw continues the cycle where it
  		// stopped.
  		new CountDownTimer(3000, 500){
  			public void onTick(long millisUntilFinished) {
  				dotCount++;
  				loadingText.setText(getString(R.string.amadesazi));
  				if(dotCount==4) dotCount=1;
  				if(dotCount==1) loadingDots.setText(".");
  				if(dotCount==2) loadingDots.setText("..");
  				if(dotCount==3) loadingDots.setText("...");
  			}

  			public void onFinish() {

            loadingText.setVisibility(View.INVISIBLE);
            loadingDots.setVisibility(View.INVISIBLE);

            introLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);

            // fadeIn's 1000 ms start offset matches fadeOut's duration, so the intro fades out
            // before the result fades in.
            introLayout.startAnimation(fadeOut);
            resultLayout.startAnimation(fadeIn);

        }
        }.start();


  		// The query runs right after the timer starts, so resultText is set while the result
  		// layout is still GONE and is ready when onFinish reveals it.
  		DataAdapter dataAdapter = new DataAdapter(this);
  		dataAdapter.createDataBase();
  		dataAdapter.openDataBase();
  		String text = dataAdapter.getAnbiaContent(this.cardIndex);
        resultText.setText(text);
        dataAdapter.close();
    }
  	
  	
  	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.anbia_activity);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        Typeface typeface = Typeface.createFromAsset(getAssets(), "nasim.ttf");

        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setStartOffset(1000);
        fadeIn.setDuration(1000);

        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(1000);

        introLayout = findViewById(R.id.ln1);
        resultText = findViewById(R.id.tv_anbia);
        resultText.setTypeface(typeface);
        resultLayout = findViewById(R.id.ln2);
        introLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        anbiaImage = findViewById(R.id.ibanbia);
        // The image is a square half the screen width wide, e.g. 540 x 540 px on a 1080 px wide
        // screen.
        anbiaImage.getLayoutParams().width = screenWidth * 50 / 100;
        anbiaImage.getLayoutParams().height = screenWidth * 50 / 100;
        titleText = findViewById(R.id.txttitle);
        descText = findViewById(R.id.txt_2);
        TextView shareText = findViewById(R.id.tv_share);
        loadingText = findViewById(R.id.txt_3);
        loadingDots = findViewById(R.id.txt_4);
        titleText.setTypeface(typeface);
        descText.setTypeface(typeface);
        loadingText.setTypeface(typeface);
        shareText.setTypeface(typeface);


        // Created here and released in onDestroy when not null.
        clickSound = MediaPlayer.create(getBaseContext(),R.raw.clicked);

        bannerAd = findViewById(R.id.adViewanbia);
        if (App.canShowAds()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
        }

        loadInterstitial();

    }
	
	

    /**
     * Returns true without adding any items.
     */
    @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	        return true;
	    }
	@Override
    protected void onDestroy() {
        super.onDestroy();
        bannerAd.destroy();
        if (clickSound != null) {
            clickSound.release();
        }
        // Shows a loaded interstitial when the screen closes and sets interstitialShown, so later
        // loads are skipped.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            MainActivity.interstitialShown = true;
      
        }
    }

	@Override
	protected void onResume() {
    	
    	
        super.onResume();
        // Restarts the shared background music only when App.resumeMusic is set, then clears the
        // flag, so one request causes one restart.
        if (App.resumeMusic && App.getInstance().backgroundMusic != null) {
            App.getInstance().backgroundMusic.start();
            App.resumeMusic = false;
        }
        
    }
	public void onback(View v){
		onBackPressed();
	}

    /**
     * Copies the displayed result text to the clipboard and shows the localized confirmation.
     */
    public void shareCard(View view) {
        ClipboardManager clip = (ClipboardManager) App.getInstance().getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", resultText.getText().toString());
        clip.setPrimaryClip(clipData);
        App.showMessage(App.getInstance().getString(R.string.copied));
    }

}
