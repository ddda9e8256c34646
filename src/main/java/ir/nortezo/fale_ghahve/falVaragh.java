/*
 * Runs a four-card fortune reading: each face-down card flips once when tapped, drawing a random
 * number from 1 to 52 not yet on the table, and after all four are drawn a fortune text is shown
 * for each card. A tap starts that card's to-middle animation. onAnimationEnd then swaps in the
 * face image and starts the matching from-middle animation, whose end calls showResult. showResult
 * acts only once flipCount is 4: it shows a three-second loading message, reads four texts from
 * raw resources and swaps the card screen for the result screen. The tap handlers, the draw
 * methods and resetState share the cardPicked flags, cardNumber values and flipCount.
 */
package ir.nortezo.fale_ghahve;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class falVaragh extends Activity
    implements AnimationListener {

  /**
   * Flip sound created in initViews, replayed on every card tap and released in onDestroy.
   */
  MediaPlayer flipSound;

  private Animation fadeInAnim;
  private Animation fadeOutAnim;
  /**
   * Each card has its own pair of flip animations, so onAnimationEnd can tell which card's
   * half-flip has ended by comparing object identity. The to-middle half ends in the image swap,
   * and the from-middle half ends in a showResult attempt.
   */
  private Animation toMiddleAnim1, fromMiddleAnim1;
  private Animation toMiddleAnim2, fromMiddleAnim2;
  private Animation toMiddleAnim3, fromMiddleAnim3;
  private Animation toMiddleAnim4, fromMiddleAnim4;

  //==================================================== Card System
  int cardNumber1 = 0;
  /**
   * Drawn numbers for cards 2 to 4, like cardNumber1 above. 0 means not yet drawn, which can never
   * clash with a draw in 1..52, and resetState puts all four back to 0.
   */
  int cardNumber2 = 0;
  int cardNumber3 = 0;
  int cardNumber4 = 0;



  //==================================================== Card System

  ImageView cardView1, cardView2, cardView3, cardView4;
  /**
   * Raw resource names of the drawn faces, "x" followed by the card number (17 gives "x17"); set
   * on tap and resolved when the to-middle half ends.
   */
  String cardName1, cardName2, cardName3, cardName4;
  /**
   * Resource ids looked up from cardName1..4 in onAnimationEnd; getIdentifier yields 0 when no
   * resource has that name.
   */
  int cardResId1, cardResId2, cardResId3, cardResId4;
  /**
   * Screen width in pixels, read in initViews; the result-row cards are sized to a fifth of it.
   */
  int screenWidth;

  /**
   * frontLayout holds the card table and resultLayout the reading; initViews shows the first and
   * hides the second, and showResult swaps them.
   */
  LinearLayout frontLayout;
  LinearLayout resultLayout;
  /**
   * messageView shows the instruction text set by resetState and later the loading text;
   * loadingDotsView animates dots next to it while loading.
   */
  TextView messageView, loadingDotsView;

  /**
   * Stays null when ads are off or an interstitial was already shown, so the null check in
   * onDestroy skips showing.
   */
  InterstitialAd interstitialAd = null;

  /**
   * Counts taps that started a flip. Each card can add 1 only once because of its cardPicked flag,
   * so 4 means all cards were drawn.
   */
  int flipCount = 0;
  /**
   * Dot phase during loading, cycling 1 to 3 and shown as that many dots.
   */
  int loadingDotsStep = 0;
  /**
   * Set once showResult begins a reading; it blocks a second start and stops onResume from
   * resetting the cards. Nothing in this class sets it back to false.
   */
  boolean loadingStarted = false;

  /**
   * Per-card guard set on the first tap, so later taps on that card are ignored until resetState
   * clears it.
   */
  boolean cardPicked1 = false;
  boolean cardPicked2 = false;
  boolean cardPicked3 = false;
  boolean cardPicked4 = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The no-title feature has to be requested before setContentView, which is why this comes
    // first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Reads the language preference, defaulting to Farsi, into the shared App.isFarsi flag;
    // layouts, strings, fonts and the fortune file prefix all branch on it.
    App.isFarsi = App.getInstance().prefs.getBoolean("isfarsi", true);
    if (App.isFarsi) {
      setContentView(R.layout.activity_falvaragh);
    } else {
      setContentView(R.layout.activity_falvaraghen);
    }

    // initViews must follow setContentView because it looks up views in the chosen layout.
    initViews();

    // The top banner loads only when App.canShowAds allows it; otherwise it stays empty.
    AdView adview = findViewById(R.id.adViewvaragh);
    if (App.canShowAds()) {
      adview.loadAd(new AdRequest.Builder().build());
    }

    // All eight flip animations report to this activity's onAnimationEnd through the shared
    // listener.
    toMiddleAnim1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
    toMiddleAnim1.setAnimationListener(this);
    fromMiddleAnim1 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
    fromMiddleAnim1.setAnimationListener(this);

    toMiddleAnim2 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
    toMiddleAnim2.setAnimationListener(this);
    fromMiddleAnim2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
    fromMiddleAnim2.setAnimationListener(this);

    toMiddleAnim3 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
    toMiddleAnim3.setAnimationListener(this);
    fromMiddleAnim3 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
    fromMiddleAnim3.setAnimationListener(this);

    toMiddleAnim4 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
    toMiddleAnim4.setAnimationListener(this);
    fromMiddleAnim4 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
    fromMiddleAnim4.setAnimationListener(this);

    // The result fade-in waits 1200 ms and then runs 1000 ms, so the reading is fully visible 2.2
    // s after the fade starts. The fade-out runs 1000 ms with no delay.
    fadeInAnim = new AlphaAnimation(0, 1);
    fadeInAnim.setInterpolator(new DecelerateInterpolator());
    fadeInAnim.setStartOffset(1200);
    fadeInAnim.setDuration(1000);
    fadeOutAnim = new AlphaAnimation(1, 0);
    fadeOutAnim.setInterpolator(new AccelerateInterpolator());
    fadeOutAnim.setDuration(1000);

    // initFortuneTextViews appends the title and four fortune TextViews to the parent layout;
    // showResult fills them later.
    loadInterstitialAd();
    initFortuneTextViews();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Restarts the shared background music only when App.resumeMusic asks for it, then clears the
    // flag so each request is used once.
    if (App.resumeMusic && App.getInstance().backgroundMusic != null) {
      App.getInstance().backgroundMusic.start();
      App.resumeMusic = false;
    }

    // Until a reading has started, returning to the activity turns all cards face down and clears
    // the draws; a reading that has started, or is shown, stays as it is.
    if (!loadingStarted) {
      resetState();
    }
  }

  /**
   * Resolves a name of type raw in this package to its id; Resources.getIdentifier returns 0 when
   * no such name exists. Card faces and the card back are looked up this way.
   */
  private int getRawResourceId(String name) {
    return getResources().getIdentifier(name,
        "raw", getBaseContext().getPackageName());
  }

  /**
   * Side margin in pixels: 15 dp scaled by screen density (45 px at density 3). Set in
   * initFortuneTextViews and reused for the result card row.
   */
  int margin;

  /**
   * Created in initFortuneTextViews and filled by showResult; fortuneViewN shows the text for card
   * N.
   */
  TextView titleView = null;
  TextView fortuneView1 = null;
  TextView fortuneView2 = null;
  TextView fortuneView3 = null;
  TextView fortuneView4 = null;

  /**
   * Called at the end of every from-middle animation. The two guards let only the first call after
   * all four taps run, whichever card it comes from.
   */
  private void showResult() {
    if (flipCount != 4) {
      return;
    }

    if (loadingStarted) {
      return;
    }
    // Set before any other work, so a later flip that ends during the same reading returns at the
    // guard above.
    loadingStarted = true;

    loadingDotsView = findViewById(R.id.txt_4);
    loadingDotsView.setVisibility(View.VISIBLE);

    if (App.isFarsi)
      messageView.setText(getString(R.string.amadesazi));
    else
      messageView.setText(getString(R.string.amadesazien));

    // Counts down 3000 ms, ticking every 600 ms. The step goes 1, 2, 3 and then wraps from 4 back
    // to 1, showing ".", "..", "...", "." and so on.
    CountDownTimer loadingTimer = new CountDownTimer(3000, 600) {
      @Override
      public void onTick(long millisUntilFinished) {
        loadingDotsStep++;
        if (loadingDotsStep == 4) {
          loadingDotsStep = 1;
        }
        if (loadingDotsStep == 1) {
          loadingDotsView.setText(".");
        }
        if (loadingDotsStep == 2) {
          loadingDotsView.setText("..");
        }
        if (loadingDotsStep == 3) {
          loadingDotsView.setText("...");
        }
      }

      // At the end of the countdown, hides the loading text and swaps the card screen for the
      // result screen with a fade.
      @Override
      public void onFinish() {
        messageView.setVisibility(View.INVISIBLE);
        loadingDotsView.setVisibility(View.INVISIBLE);
        frontLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        frontLayout.startAnimation(fadeOutAnim);
        resultLayout.startAnimation(fadeInAnim);
      }
    };
    loadingTimer.start();

    // Fires at the same 3000 ms mark as the end of the countdown. It also swaps the screens, and
    // its fade-out listener builds the card row under the fortune texts.
    Handler loadingHandler = new Handler();
    loadingHandler.postDelayed(new Runnable() {

      @Override
      public void run() {

        frontLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        frontLayout.startAnimation(fadeOutAnim);

        // The listener is attached after the fade-out has started, but it still fires at the
        // fade's end, 1000 ms later, when the card row is built.
        fadeOutAnim.setAnimationListener(new AnimationListener() {

          @Override
          public void onAnimationStart(Animation animation) {}

          @Override
          public void onAnimationRepeat(Animation animation) {}

          @Override
          public void onAnimationEnd(Animation animation) {

            LinearLayout ln1;
            // Row of cards spanning the width, with the same side margins as the fortune texts.
            LinearLayout.LayoutParams lp1 =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp1.gravity = Gravity.CENTER;
            lp1.setMargins(margin, 0, margin, 0);

            ln1 = new LinearLayout(falVaragh.this);
            ln1.setLayoutParams(lp1);

            // Each card takes a fifth of the screen width. On a 1080 px screen that is 216 px, and
            // with a 27 px spacer after each card the row uses 972 px.
            LinearLayout.LayoutParams lp2 =
                new LinearLayout.LayoutParams(screenWidth / 5, LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER_VERTICAL;

            // One LayoutParams object is shared by all four cards. The click listeners set below
            // replace the flip listeners from initViews, which would return at once anyway because
            // every cardPicked flag is true by now.
            cardView1.setLayoutParams(lp2);
            cardView2.setLayoutParams(lp2);
            cardView3.setLayoutParams(lp2);
            cardView4.setLayoutParams(lp2);

            // tapping a card highlights its fortune text
            cardView1.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                // Card 1's text turns amber and the other three white, so only one fortune is
                // highlighted at a time; the other three listeners do the same for their own card.
                fortuneView1.setTextColor(Color.parseColor("#FFC300"));
                fortuneView2.setTextColor(Color.parseColor("#ffffff"));
                fortuneView3.setTextColor(Color.parseColor("#ffffff"));
                fortuneView4.setTextColor(Color.parseColor("#ffffff"));
              }
            });
            cardView2.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                fortuneView2.setTextColor(Color.parseColor("#FFC300"));
                fortuneView1.setTextColor(Color.parseColor("#ffffff"));
                fortuneView3.setTextColor(Color.parseColor("#ffffff"));
                fortuneView4.setTextColor(Color.parseColor("#ffffff"));
              }
            });
            cardView3.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                fortuneView3.setTextColor(Color.parseColor("#FFC300"));
                fortuneView1.setTextColor(Color.parseColor("#ffffff"));
                fortuneView2.setTextColor(Color.parseColor("#ffffff"));
                fortuneView4.setTextColor(Color.parseColor("#ffffff"));
              }
            });
            cardView4.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                fortuneView4.setTextColor(Color.parseColor("#FFC300"));
                fortuneView1.setTextColor(Color.parseColor("#ffffff"));
                fortuneView2.setTextColor(Color.parseColor("#ffffff"));
                fortuneView3.setTextColor(Color.parseColor("#ffffff"));
              }
            });

            // Spacer after each card, one eighth of a card's width and 10 px tall; all four
            // spacers share one LayoutParams object.
            View placeHolder1 = new View(falVaragh.this);
            LinearLayout.LayoutParams placeLp =
                new LinearLayout.LayoutParams((screenWidth / 5) / 8, 10);
            placeHolder1.setLayoutParams(placeLp);

            View placeHolder2 = new View(falVaragh.this);
            placeHolder2.setLayoutParams(placeLp);

            View placeHolder3 = new View(falVaragh.this);
            placeHolder3.setLayoutParams(placeLp);

            View placeHolder4 = new View(falVaragh.this);
            placeHolder4.setLayoutParams(placeLp);

            // Emptying these containers detaches the views they hold. A card view held there must
            // be detached before it goes into the new row, because Android throws when a view that
            // already has a parent is added elsewhere.
            LinearLayout layout0 = findViewById(R.id.ln0);
            LinearLayout layout00 = findViewById(R.id.ln00);
            layout0.removeAllViews();
            layout00.removeAllViews();

            ln1.addView(cardView1);
            ln1.addView(placeHolder1);

            ln1.addView(cardView2);
            ln1.addView(placeHolder2);

            ln1.addView(cardView3);
            ln1.addView(placeHolder3);

            ln1.addView(cardView4);
            ln1.addView(placeHolder4);

            // The row is appended to the parent layout after the title and the four fortune texts
            // added in initFortuneTextViews.
            LinearLayout ln2 = findViewById(R.id.parent);
            ln2.addView(ln1);
          }
        });

        resultLayout.startAnimation(fadeInAnim);

      }
    }, 3000);

    // Fortune texts come from raw resources named "r" plus the card number in Farsi, or "ren" plus
    // it otherwise; card 17 reads r17 or ren17.
    int cardRawResId = 0;
    if (App.isFarsi) {
      cardRawResId = getResources().getIdentifier("r" + cardNumber1, "raw", getPackageName());
    } else {
      cardRawResId = getResources().getIdentifier("ren" + cardNumber1, "raw", getPackageName());
    }

    InputStream inputStream = getResources().openRawResource(cardRawResId);

    // Each text starts empty and stays empty if its file cannot be read.
    String fortuneContent1 = "";
    String fortuneContent2 = "";
    String fortuneContent3 = "";
    String fortuneContent4 = "";

    // The reads are nested, so an exception while reading one card's text skips the reads for all
    // later cards, which then show empty text. The exception itself is discarded.
    try {
      if (inputStream != null) {
        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line = "";
        fortuneContent1 = "";
        // readLine drops line terminators, so the file's lines are joined with no break between
        // them.
        while ((line = buffreader.readLine()) != null) {
          fortuneContent1 += line;
        }
        buffreader.close();
      }

      try {
        int cardRawResId2 = 0;
        if (App.isFarsi) {
          cardRawResId2 = getResources().getIdentifier("r" + cardNumber2, "raw", getPackageName());
        } else {
          cardRawResId2 =
              getResources().getIdentifier("ren" + cardNumber2, "raw", getPackageName());
        }
        // getIdentifier yields 0 for a missing name, and openRawResource then throws
        // Resources.NotFoundException, which the matching catch absorbs.
        InputStream inputStream2 = getResources().openRawResource(cardRawResId2);
        if (inputStream2 != null) {
          InputStreamReader inputreader2 = new InputStreamReader(inputStream2);
          BufferedReader buffreader2 = new BufferedReader(inputreader2);
          String line2;

          while ((line2 = buffreader2.readLine()) != null) {
            fortuneContent2 += line2;
          }
          buffreader2.close();
        }
        try {
          int cardRawResId3 = 0;
          if (App.isFarsi) {
            cardRawResId3 =
                getResources().getIdentifier("r" + cardNumber3, "raw", getPackageName());
          } else {
            cardRawResId3 =
                getResources().getIdentifier("ren" + cardNumber3, "raw", getPackageName());
          }
          InputStream inputStream3 = getResources().openRawResource(cardRawResId3);
          if (inputStream3 != null) {
            InputStreamReader inputreader3 = new InputStreamReader(inputStream3);
            BufferedReader buffreader3 = new BufferedReader(inputreader3);
            String line3;
            while ((line3 = buffreader3.readLine()) != null) {
              fortuneContent3 += line3;
            }
            buffreader3.close();
          }
          try {
            int cardRawResId4 = 0;
            if (App.isFarsi) {
              cardRawResId4 =
                  getResources().getIdentifier("r" + cardNumber4, "raw", getPackageName());
            } else {
              cardRawResId4 =
                  getResources().getIdentifier("ren" + cardNumber4, "raw", getPackageName());
            }
            InputStream inputStream4 = getResources().openRawResource(cardRawResId4);
            if (inputStream4 != null) {
              InputStreamReader inputreader4 = new InputStreamReader(inputStream4);
              BufferedReader buffreader4 = new BufferedReader(inputreader4);
              String line4;
              while ((line4 = buffreader4.readLine()) != null) {
                fortuneContent4 += line4;
              }
              buffreader4.close();
            }
          } catch (Exception e4) {
          }
        } catch (Exception e3) {
        }
      } catch (Exception e2) {
      }
    } catch (Exception e) {
    }


    // The title and texts are set right away while the result screen is still hidden; they become
    // visible when the screens swap 3000 ms later.
    if (App.isFarsi)
      titleView.setText(getResources().getString(R.string.faaleshoma));
    else
      titleView.setText(getResources().getString(R.string.faaleshomaen));

    // ScrollingMovementMethod lets a long fortune scroll inside its TextView.
    fortuneView1.setMovementMethod(new ScrollingMovementMethod());
    fortuneView1.setText(fortuneContent1);

    fortuneView2.setMovementMethod(new ScrollingMovementMethod());
    fortuneView2.setText(fortuneContent2);

    fortuneView3.setMovementMethod(new ScrollingMovementMethod());
    fortuneView3.setText(fortuneContent3);

    fortuneView4.setMovementMethod(new ScrollingMovementMethod());
    fortuneView4.setText(fortuneContent4);
  }

  // draws a card number in 1..52 that is not already on the table
  private int pickFirstCard() {
    // Retries until the number matches none of the four slots. Undrawn slots hold 0, outside
    // 1..52, so they never block a draw. With at most three numbers taken, each try succeeds with
    // a chance of at least 49/52.
    Random rand = new Random();
    int randomNumber = 1;
    boolean isDuplicate = true;

    while (isDuplicate) {
      randomNumber = rand.nextInt(52) + 1;
      if (cardNumber1 != randomNumber
          && cardNumber2 != randomNumber
          && cardNumber3 != randomNumber
          && cardNumber4 != randomNumber) {
        isDuplicate = false;
      }
    }
    return randomNumber;
  }

  /**
   * Same rejection draw as pickFirstCard, used for card 2; the card's own slot is still 0 when
   * this runs, because of the cardPicked guard.
   */
  private int pickSecondCard() {
    Random rand = new Random();
    int randomNumber = 1;
    boolean isDuplicate = true;
    while (isDuplicate) {
      randomNumber = rand.nextInt(52) + 1;
      if (cardNumber1 != randomNumber
          && cardNumber2 != randomNumber
          && cardNumber3 != randomNumber
          && cardNumber4 != randomNumber) {
        isDuplicate = false;
      }
    }
    return randomNumber;
  }

  /**
   * Same rejection draw, used for card 3.
   */
  private int pickThirdCard() {
    Random rand = new Random();
    int randomNumber = 1;
    boolean isDuplicate = true;
    while (isDuplicate) {
      randomNumber = rand.nextInt(52) + 1;
      if (cardNumber1 != randomNumber
          && cardNumber2 != randomNumber
          && cardNumber3 != randomNumber
          && cardNumber4 != randomNumber) {
        isDuplicate = false;
      }
    }
    return randomNumber;
  }

  /**
   * Same rejection draw, used for card 4.
   */
  private int pickFourthCard() {
    Random rand = new Random();
    int randomNumber = 1;
    boolean isDuplicate = true;
    while (isDuplicate) {
      randomNumber = rand.nextInt(52) + 1;
      if (cardNumber1 != randomNumber
          && cardNumber2 != randomNumber
          && cardNumber3 != randomNumber
          && cardNumber4 != randomNumber) {
        isDuplicate = false;
      }
    }
    return randomNumber;
  }

  @Override
  public void onAnimationEnd(Animation animation) {

    // The first half of card 1's flip has ended. The face image is set here, between the two
    // halves, and then the second half plays.
    if (animation == toMiddleAnim1) {
      try {
        cardResId1 = getRawResourceId(cardName1);
        cardView1.setImageResource(cardResId1);
      } catch (Exception e) {
      }

      // clearAnimation drops the finished to-middle animation before the from-middle half is
      // attached and started.
      cardView1.clearAnimation();
      cardView1.setAnimation(fromMiddleAnim1);
      cardView1.startAnimation(fromMiddleAnim1);
    }
    if (animation == toMiddleAnim2) {
      try {
        cardResId2 = getRawResourceId(cardName2);
        cardView2.setImageResource(cardResId2);
      } catch (Exception e) {
      }
      cardView2.clearAnimation();
      cardView2.setAnimation(fromMiddleAnim2);
      cardView2.startAnimation(fromMiddleAnim2);
    }
    if (animation == toMiddleAnim3) {
      try {
        cardResId3 = getRawResourceId(cardName3);
        cardView3.setImageResource(cardResId3);
      } catch (Exception e) {
      }
      cardView3.clearAnimation();
      cardView3.setAnimation(fromMiddleAnim3);
      cardView3.startAnimation(fromMiddleAnim3);
    }
    if (animation == toMiddleAnim4) {
      try {
        cardResId4 = getRawResourceId(cardName4);
        cardView4.setImageResource(cardResId4);
      } catch (Exception e) {
      }
      cardView4.clearAnimation();
      cardView4.setAnimation(fromMiddleAnim4);
      cardView4.startAnimation(fromMiddleAnim4);
    }

    // Each finished second half tries showResult; the flipCount and loadingStarted guards there
    // decide whether anything happens.
    if (animation == fromMiddleAnim4) {
      showResult();
    }
    if (animation == fromMiddleAnim3) {
      showResult();
    }
    if (animation == fromMiddleAnim2) {
      showResult();
    }
    if (animation == fromMiddleAnim1) {
      showResult();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {}

  @Override
  public void onAnimationStart(Animation animation) {}

  private void initViews() {

    // Fonts are loaded from the app's assets; nasim is applied to the message only in Farsi.
    Typeface koodak = Typeface.createFromAsset(getAssets(), "koodak.TTF");
    Typeface nasim = Typeface.createFromAsset(getAssets(), "nasim.ttf");
    flipSound = MediaPlayer.create(getBaseContext(), R.raw.flip);
    // Screen width in pixels from the default display, used later to size the result row.
    DisplayMetrics metrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;

    frontLayout = findViewById(R.id.ln1);
    resultLayout = findViewById(R.id.ln2);
    frontLayout.setVisibility(View.VISIBLE);
    resultLayout.setVisibility(View.GONE);
    messageView = findViewById(R.id.tv1);
    if (App.isFarsi)
      messageView.setTypeface(nasim);

    cardView1 = findViewById(R.id.iv1);
    cardView2 = findViewById(R.id.iv2);
    cardView3 = findViewById(R.id.iv3);
    cardView4 = findViewById(R.id.iv4);

    // Tap handler for card 1: the cardPicked1 guard allows one flip. The draw must come before
    // cardName1 is built, because the end of the to-middle animation shows the face named by it.
    cardView1.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (cardPicked1) {
          return;
        }
        cardPicked1 = true;
        cardNumber1 = pickFirstCard();
        cardName1 = "x" + cardNumber1;
        Log.e("erer", "num1:" + cardNumber1);
        flipSound.setLooping(false);
        flipSound.start();
        // The flip is counted at tap time, not when its animation ends, so flipCount can reach 4
        // while earlier flips are still running.
        flipCount += 1;
        cardView1.clearAnimation();
        cardView1.setAnimation(toMiddleAnim1);
        cardView1.startAnimation(toMiddleAnim1);
      }
    });
    // Cards 2 to 4 repeat card 1's handler with their own flag, number, name and animation.
    cardView2.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (cardPicked2) {
          return;
        }
        cardPicked2 = true;
        cardNumber2 = pickSecondCard();
        cardName2 = "x" + cardNumber2;
        Log.e("erer", "num2:" + cardNumber2);
        flipSound.setLooping(false);
        flipSound.start();
        flipCount += 1;
        cardView2.clearAnimation();
        cardView2.setAnimation(toMiddleAnim2);
        cardView2.startAnimation(toMiddleAnim2);
      }
    });
    cardView3.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (cardPicked3) {
          return;
        }
        cardPicked3 = true;
        cardNumber3 = pickThirdCard();
        cardName3 = "x" + cardNumber3;
        Log.e("erer", "num3:" + cardNumber3);
        flipSound.setLooping(false);
        flipSound.start();
        flipCount += 1;
        cardView3.clearAnimation();
        cardView3.setAnimation(toMiddleAnim3);
        cardView3.startAnimation(toMiddleAnim3);
      }
    });
    cardView4.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (cardPicked4) {
          return;
        }
        cardPicked4 = true;
        cardNumber4 = pickFourthCard();
        cardName4 = "x" + cardNumber4;
        Log.e("erer", "num4:" + cardNumber4);
        flipSound.setLooping(false);
        flipSound.start();
        flipCount += 1;
        cardView4.clearAnimation();
        cardView4.setAnimation(toMiddleAnim4);
        cardView4.startAnimation(toMiddleAnim4);
      }
    });
  }

  private void initFortuneTextViews() {

    float scale = this.getResources().getDisplayMetrics().density;
    margin = (int) (15 * scale);
    LinearLayout mainLayout = findViewById(R.id.parent);
    Typeface nasim = Typeface.createFromAsset(getAssets(), "nasim.ttf");
    // One LayoutParams object is shared by the title and all four fortune views: right-aligned,
    // with the margin on three sides and 10 px below.
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.RIGHT;
    params.setMargins(margin, margin, margin, 10);

    // Views are added to the parent layout in this order: title, then fortunes 1 to 4. showResult
    // later adds the card row below them.
    titleView = new TextView(this);
    titleView.setLayoutParams(params);

    if (App.isFarsi)
      titleView.setTypeface(nasim);

    titleView.setTextColor(Color.WHITE);
    titleView.setTextSize(18);
    // Caps the view at 2000 lines, with a vertical scrollbar enabled for when showResult makes it
    // scroll.
    titleView.setMaxLines(2000);
    titleView.setVerticalScrollBarEnabled(true);
    mainLayout.addView(titleView);


    fortuneView1 = new TextView(this);
    fortuneView1.setLayoutParams(params);

    if (App.isFarsi)
      fortuneView1.setTypeface(nasim);

    fortuneView1.setTextColor(Color.WHITE);
    fortuneView1.setTextSize(18);
    fortuneView1.setMaxLines(2000);
    fortuneView1.setVerticalScrollBarEnabled(true);
    mainLayout.addView(fortuneView1);

    fortuneView2 = new TextView(this);
    fortuneView2.setLayoutParams(params);

    if (App.isFarsi)
      fortuneView2.setTypeface(nasim);

    fortuneView2.setTextColor(Color.WHITE);
    fortuneView2.setTextSize(18);
    fortuneView2.setMaxLines(2000);
    fortuneView2.setVerticalScrollBarEnabled(true);
    mainLayout.addView(fortuneView2);

    fortuneView3 = new TextView(this);
    fortuneView3.setLayoutParams(params);

    if (App.isFarsi)
      fortuneView3.setTypeface(nasim);

    fortuneView3.setTextColor(Color.WHITE);
    fortuneView3.setTextSize(18);
    fortuneView3.setMaxLines(2000);
    fortuneView3.setVerticalScrollBarEnabled(true);
    mainLayout.addView(fortuneView3);

    fortuneView4 = new TextView(this);
    fortuneView4.setLayoutParams(params);

    if (App.isFarsi)
      fortuneView4.setTypeface(nasim);

    fortuneView4.setTextColor(Color.WHITE);
    fortuneView4.setTextSize(18);
    fortuneView4.setMaxLines(2000);
    fortuneView4.setVerticalScrollBarEnabled(true);
    mainLayout.addView(fortuneView4);

    // The bottom banner also loads only when App.canShowAds allows it.
    AdView adviewbottom = findViewById(R.id.adViewvaragh2);
    if (App.canShowAds()) {
      adviewbottom.loadAd(new AdRequest.Builder().build());
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null check covers MediaPlayer.create returning null when it cannot build the player.
    if (flipSound != null) {
      flipSound.release();
    }
    // A loaded interstitial is shown only as the activity is destroyed. Setting
    // interstitialShown then stops later instances from loading another.
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      interstitialAd.show();
      MainActivity.interstitialShown = true;
    }
  }

  private void loadInterstitialAd() {

    // No interstitial is set up when ads are disabled, which leaves interstitialAd null.
    if (!App.canShowAds()) {
      return;
    }

    // If interstitialShown is already true, no interstitial is created and onDestroy shows nothing.
    if (MainActivity.interstitialShown) {
      return;
    }

    // The ad unit id depends on MainActivity.purchased: a fixed id string when it is true,
    // MainActivity.adUnitId7 otherwise. Loading starts now, and onDestroy shows the ad only if
    // loading has finished.
    interstitialAd = new InterstitialAd(this);

    if (MainActivity.purchased) {
      interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
    } else {
      interstitialAd.setAdUnitId(MainActivity.adUnitId7);
    }

    interstitialAd.loadAd(new AdRequest.Builder().build());
  }

  /**
   * Returns the table to its starting state: all four flags cleared, numbers back to 0 so any card
   * can be drawn again, flipCount at 0, each card showing the raw resource named cardback, and the
   * instruction text for the current language. loadingStarted is left as it is.
   */
  private void resetState() {
    cardPicked1 = false;
    cardPicked2 = false;
    cardPicked3 = false;
    cardPicked4 = false;

    cardNumber1 = 0;
    cardNumber2 = 0;
    cardNumber3 = 0;
    cardNumber4 = 0;
    flipCount = 0;
    cardView1.setImageResource(getRawResourceId("cardback"));
    cardView2.setImageResource(getRawResourceId("cardback"));
    cardView3.setImageResource(getRawResourceId("cardback"));
    cardView4.setImageResource(getRawResourceId("cardback"));

    if (App.isFarsi)
      messageView.setText(getString(R.string.varagh_state_1));
    else
      messageView.setText(getString(R.string.varagh_state_1en));
  }
}
