/*
 * Runs a one-card tarot draw. A pulsing intro waits for a tap. touched then picks a card from 1 to
 * 78 and an upright or reversed orientation, reads the card through DataAdapter and fills the
 * hidden result views at once. A Handler reveals the loading dots, card label and card name, then
 * swaps the intro layout for the result layout, on fixed delays that are all zero when
 * MainActivity.animationsPlayed is true. onCreate runs initViews before anything else uses a view
 * field or the fade animations, and ads load on creation.
 */
package ir.nortezo.fale_ghahve;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ir.nortezo.fale_ghahve.data.DataAdapter;
import ir.nortezo.fale_ghahve.data.TarotCard;

import java.util.Random;

public class Taroot1Activity_Niat  extends AppCompatActivity {

    boolean touchedFlag = false; // only the first touch is handled

    /**
     * Position in the loading-dot cycle; touched's timer steps it 1, 2, 3 and wraps 4 back to 1.
     */
    int dotCount = 0;

    /**
     * Description, upright and reversed texts of the drawn card. In Farsi mode they pass through
     * swapTextChars before display, and each "%%%" in them becomes a line break.
     */
    String falDescText;
    String uprightFal;
    String reversedFal;

    LinearLayout resultLayout;
    RelativeLayout introLayout;

    TextView title;
    TextView desc;
    TextView cardLabel;
    TextView cardName;
    ImageView sunImage;
    TextView loadingText;
    TextView loadingDots;
    TextView astrologyDesc;
    TextView astrology;
    TextView cammaLabel;
    TextView elementDesc;
    TextView element;
    TextView cardName2;
    TextView keywords;
    TextView keywordsDesc;
    TextView falDesc;
    TextView fal;
    TextView shareText;

    ImageView cardImage;
    TarotCard card;
    int cardImageId;

    /**
     * Filled by initViews from the display metrics. Because they are static, each new instance
     * overwrites them.
     */
    public static int screenHeight;
    public static int screenWidth;

    Animation fadeIn;
    Animation fadeOut;

    /**
     * Pulses the view without end. anim1 grows it to 108% over 2000 ms around its top-left corner
     * (pivot 0,0 relative to itself), and each animation's end listener starts the other, so grow
     * and shrink alternate with no repeat count. setFillAfter keeps the end scale, so the next
     * animation starts where the last one stopped.
     */
    private void pulseView(final View view) {
        Animation anim1 = new ScaleAnimation(
                1f, 1.08f,
                1f, 1.08f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        anim1.setFillAfter(true);
        anim1.setDuration(2000);

        final Animation anim2 = new ScaleAnimation(
                1.08f, 1f,
                1.08f, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        anim2.setFillAfter(true);
        anim2.setDuration(2000);

        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(anim1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(anim1);
    }

    // Swaps every char with the one three places later, stepping by four, in each stored text
    private void swapTextChars() {
        // The loop runs while k + 3 < length - 1, so each swapped group must leave at least one
        // char after it. With "abcdefgh" (length 8) only k = 0 qualifies, giving "dbcaefgh". Each
        // swap is its own inverse, so calling this twice restores the texts.
        char[] chars = falDescText.toCharArray();
        for (int k = 0; k + 3 < falDescText.length() - 1; k += 4) {
            char temp = chars[k];
            chars[k] = chars[k+3];
            chars[k+3] = temp;
        }
        falDescText = String.valueOf(chars);
        chars = uprightFal.toCharArray();
        for (int k = 0; k + 3 < uprightFal.length() - 1; k += 4) {
            char temp = chars[k];
            chars[k] = chars[k+3];
            chars[k+3] = temp;
        }
        uprightFal = String.valueOf(chars);
        chars = reversedFal.toCharArray();
        for (int k = 0; k + 3 < reversedFal.length() - 1; k += 4) {
            char temp = chars[k];
            chars[k] = chars[k+3];
            chars[k+3] = temp;
        }
        reversedFal = String.valueOf(chars);
    }

    private void initViews() {
        // Screen size is stored for touched, which sizes the card image from it.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        // fadeIn waits 1000 ms, the length of fadeOut, so the result layout starts appearing once
        // the intro has faded.
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setStartOffset(1000);
        fadeIn.setDuration(1000);

        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(1000);

        resultLayout = findViewById(R.id.ln2);
        introLayout = findViewById(R.id.ln1);
        // The intro shows first, and the result layout stays GONE until the last delayed step in
        // touched.
        introLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);

        title = findViewById(R.id.tv_title);
        desc = findViewById(R.id.tv_desc);
        cardLabel = findViewById(R.id.tv_card);
        cardName = findViewById(R.id.tv_cardname);
        sunImage = findViewById(R.id.iv_sun);
        loadingText = findViewById(R.id.txt_3);
        loadingDots = findViewById(R.id.txt_4);

        // Loading text, dots, card label and name start hidden; touched's timed runnables reveal
        // them one by one.
        loadingText.setVisibility(View.INVISIBLE);
        loadingDots.setVisibility(View.INVISIBLE);
        cardName.setVisibility(View.INVISIBLE);
        cardLabel.setVisibility(View.INVISIBLE);

        if (App.isFarsi) {
            title.setTypeface(App.getInstance().titleFont);
            desc.setTypeface(App.getInstance().textFont);
            cardLabel.setTypeface(App.getInstance().textFont);
            loadingDots.setTypeface(App.getInstance().textFont);
            loadingText.setTypeface(App.getInstance().textFont);
            cardName.setTypeface(App.getInstance().textFont);
        }

        // The asset font applies only to the result views, and only in Farsi mode; the intro views
        // use the App fonts instead.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "nasim.ttf");

        astrologyDesc = findViewById(R.id.tv_astrology_desc);
        astrology = findViewById(R.id.tv_astrology);
        cammaLabel = findViewById(R.id.tv_camma);
        elementDesc = findViewById(R.id.tv_element_desc);
        element = findViewById(R.id.tv_element);
        cardName2 = findViewById(R.id.tv_cardname2);
        keywords = findViewById(R.id.tv_keywords);
        keywordsDesc = findViewById(R.id.tv_keywords_desc);
        falDesc = findViewById(R.id.tv_faldesc);
        fal = findViewById(R.id.tv_fal);
        shareText = findViewById(R.id.tv_share);

        cardImage = findViewById(R.id.iv_card);

        if (App.isFarsi) {
            astrology.setTypeface(typeface);
            astrologyDesc.setTypeface(typeface);
            cammaLabel.setTypeface(typeface);
            element.setTypeface(typeface);
            elementDesc.setTypeface(typeface);
            cardName2.setTypeface(typeface);
            keywords.setTypeface(typeface);
            keywordsDesc.setTypeface(typeface);
            falDesc.setTypeface(typeface);
            fal.setTypeface(typeface);
            shareText.setTypeface(typeface);
        }
    }

    private InterstitialAd interstitialAd = null;

    /**
     * Does nothing when ads cannot be shown or when MainActivity.interstitialShown is already true.
     * onDestroy sets that flag after showing an interstitial, so later screens skip loading one.
     */
    private void loadInterstitial() {
        if (!App.canShowAds()) return;

        if (!MainActivity.interstitialShown) {
            interstitialAd = new InterstitialAd(this);
            String adUnitId;
            if (MainActivity.purchased) {
                adUnitId = "ca-app-pub-3940256099942544/1033173712";
            } else {
                adUnitId = MainActivity.adUnitId8;
            }
            interstitialAd.setAdUnitId(adUnitId);

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Refreshes the shared App.isFarsi from the stored preference, defaulting to true, before
        // choosing the Farsi or English layout. initViews later reads the same flag to pick fonts.
        App.isFarsi = App.getInstance().prefs.getBoolean("isfarsi", true);
        if (App.isFarsi) {
            setContentView(R.layout.activity_taroot1__niat);
        } else {
            setContentView(R.layout.activity_taroot1__niat_en);
        }
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // initViews must run first, because pulseView animates sunImage, which initViews assigns.
        initViews();
        pulseView(sunImage);
        loadInterstitial();

        AdView av = findViewById(R.id.adViewbnr);
        if (App.canShowAds()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            av.loadAd(adRequest);
        }
    }

    @Override
    protected void onDestroy() {
        // The interstitial, if loaded, is shown as this screen is destroyed. Setting
        // interstitialShown stops further interstitials from loading.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            MainActivity.interstitialShown = true;
        }
        super.onDestroy();
    }

    /**
     * Tap handler for the intro. touchedFlag makes later taps return at once, so the draw, the
     * database read and the timed steps happen once per screen.
     */
    public void touched(View view) {
        if (touchedFlag) return;
        touchedFlag = true;

        Random cardRandom = new Random(System.currentTimeMillis());
        Random reverseRandom = new Random(System.currentTimeMillis());

        // cardNumber ranges from 1 to 78 inclusive, and reverseNumber from 1 to 999.
        int cardNumber = cardRandom.nextInt(78) + 1;
        int reverseNumber = reverseRandom.nextInt(999) + 1;
        boolean isCardReversed = false;
        // The card is reversed when reverseNumber falls in the first 50 of each hundred (1-50,
        // 101-150, up to 901-950). That is 500 of the 999 values, just over half. For example, 137
        // gives reversed and 188 gives upright.
        if (reverseNumber >= 1 && reverseNumber <= 50) isCardReversed = true;
        if (reverseNumber > 100 && reverseNumber <= 150) isCardReversed = true;
        if (reverseNumber > 200 && reverseNumber <= 250) isCardReversed = true;
        if (reverseNumber > 300 && reverseNumber <= 350) isCardReversed = true;
        if (reverseNumber > 400 && reverseNumber <= 450) isCardReversed = true;
        if (reverseNumber > 500 && reverseNumber <= 550) isCardReversed = true;
        if (reverseNumber > 600 && reverseNumber <= 650) isCardReversed = true;
        if (reverseNumber > 700 && reverseNumber <= 750) isCardReversed = true;
        if (reverseNumber > 800 && reverseNumber <= 850) isCardReversed = true;
        if (reverseNumber > 900 && reverseNumber <= 950) isCardReversed = true;

        // Delays in ms from the tap: loading shows at 500, hides at 3500, the card label shows at
        // 4000, the name at 5500, and the scene changes at 7500.
        int cardlb = 4000;
        int loadinghide = 3500;
        int showcardname = 5500;
        int changeScene = 7500;

        int loadingdelay = 500;

        // With every delay zero, the runnables still run in the order they are posted, so the
        // screen ends in the same state as the timed run.
        if (MainActivity.animationsPlayed) {
            cardlb = 0;
            loadinghide = 0;
            showcardname = 0;
            changeScene = 0;
            loadingdelay = 0;
        }

        // createDataBase and openDataBase run before the read, and the adapter is closed right
        // after. card must be set here, because the code below and the delayed runnables read it.
        DataAdapter dataAdapter = new DataAdapter(this);
        dataAdapter.createDataBase();
        dataAdapter.openDataBase();
        card = dataAdapter.getTarotCard(cardNumber);
        dataAdapter.close();

        Handler handler = new Handler();

        final int hideDelay = loadinghide;
        final int showDelay = loadingdelay;
        handler.postDelayed(new Runnable() {
            public void run() {

                loadingText.setVisibility(View.VISIBLE);
                loadingDots.setVisibility(View.VISIBLE);
                // The dot timer runs for hideDelay - showDelay, 3000 ms by default, and ticks
                // every 500 ms, so the dots step through ".", "..", "..." about twice a second.
                new CountDownTimer(hideDelay - showDelay, 500) {

                    public void onTick(long millisUntilFinished) {
                        dotCount++;
                        if (dotCount == 4) dotCount = 1;
                        if (dotCount == 1) loadingDots.setText(".");
                        if (dotCount == 2) loadingDots.setText("..");
                        if (dotCount == 3) loadingDots.setText("...");
                    }

                    public void onFinish() {

                    }
                }.start();

            }
        }, loadingdelay);

        handler.postDelayed(new Runnable() {
            public void run() {
                loadingText.setVisibility(View.INVISIBLE);
                loadingDots.setVisibility(View.INVISIBLE);
                cardLabel.setVisibility(View.INVISIBLE);
            }
        }, loadinghide);

        handler.postDelayed(new Runnable() {
            public void run() {
                cardLabel.setVisibility(View.VISIBLE);
            }
        }, cardlb);

        // Copied to a final local so the anonymous Runnable can read it.
        final boolean reversed = isCardReversed;
        handler.postDelayed(new Runnable() {
            public void run() {
                // In Farsi the upright name is shown bare, and the reversed name gets the camma
                // and reversed strings appended. In English the name is prefixed with "Upright "
                // or with the reverseden string.
                if (!reversed) {
                    if (App.isFarsi) {
                        cardName.setText(card.getName());
                    } else {
                        cardName.setText("Upright " + card.getName());
                    }
                } else {
                    if (App.isFarsi) {
                        cardName.setText(card.getName() + getString(R.string.camma)
                                + " " + getString(R.string.reversed));
                    } else {
                        cardName.setText(getString(R.string.reverseden) + " " +
                                card.getName());
                    }
                }
                cardName.setVisibility(View.VISIBLE);
            }
        }, showcardname);

        handler.postDelayed(new Runnable() {
            public void run() {
                // Visibility switches at once; the fades only change how the switch is drawn, with
                // fadeIn starting after its 1000 ms offset.
                introLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);

                introLayout.startAnimation(fadeOut);
                resultLayout.startAnimation(fadeIn);

            }
        }, changeScene);

        // The result views are filled now, while the result layout is still GONE, so they are
        // ready when changeScene reveals it.
        falDescText = card.getDesc();
        uprightFal = card.getUpright();
        reversedFal = card.getReversed();
        if (App.isFarsi) {
            swapTextChars();
        }

        // The card image takes half the screen height and the full width, e.g. 960 px high on a
        // 1920 px tall screen.
        cardImage.getLayoutParams().height = screenHeight * 50 / 100;
        cardImage.getLayoutParams().width = screenWidth * 100 / 100;
        cardImage.setBackgroundColor(Color.parseColor("#000000"));

        // Looks up the drawable whose name is card.getPic(); getIdentifier returns 0 when no such
        // drawable exists.
        cardImageId = this.getResources().getIdentifier(card.getPic(), "drawable", this.getPackageName());
        cardImage.setImageResource(cardImageId);

        // A reversed card is shown upside down by rotating its image 180 degrees.
        if (isCardReversed) cardImage.setRotation(-180);

        if (!isCardReversed) {
            cardName2.setText(card.getName());
        } else {
            if (App.isFarsi) {
                cardName2.setText(card.getName() + getString(R.string.camma)
                        + " " + getString(R.string.reversed));
            } else {
                cardName2.setText(getString(R.string.reverseden) + " " +
                        card.getName());
            }
        }

        elementDesc.setText(card.getElements());
        astrologyDesc.setText(card.getAstrology());
        // Keywords and reading text follow the drawn orientation, and each "%%%" marker becomes a
        // line break.
        keywordsDesc.setText(isCardReversed ? card.getReversedWords() : card.getUprightWords());
        falDesc.setText(falDescText.replaceAll("%%%","\n"));
        fal.setText((isCardReversed ? reversedFal : uprightFal).replaceAll("%%%","\n"));
    }

    /**
     * Copies the displayed description and reading, joined by a newline, so the clipboard gets the
     * already swapped, line-broken text. It then shows a Farsi or English confirmation.
     */
    public void shareCard(View view) {
        ClipboardManager clip = (ClipboardManager) App.getInstance().getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", falDesc.getText().toString()
                + "\n"
                + fal.getText().toString());
        clip.setPrimaryClip(clipData);
        App.showMessage(App.isFarsi ? App.getInstance().getString(R.string.copied): "Copied!");
    }
}
