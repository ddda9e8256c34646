/*
 * Runs a coffee-cup fortune-reading screen in which taps on the coffee button move coffeeState
 * through three animated stages: drink, flip and reveal. The reveal picks four distinct symbol
 * numbers, shows their drawables on four buttons and fills the result text with one database
 * description per symbol. Each lookup in loadFortune and showFortuneDialog opens and closes its
 * own DataAdapter and records the text in the static lastResult. Tapping a symbol opens a dialog
 * with its main description. Sound players are handed from stage to stage and released on back
 * press. Banner and interstitial ads load on creation when App.canShowAds() allows, and a loaded
 * interstitial is shown in onDestroy.
 */
package ir.nortezo.fale_ghahve;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ir.nortezo.fale_ghahve.data.DataAdapter;
import ir.nortezo.fale_ghahve.data.DigitConverter;
import ir.nortezo.fale_ghahve.data.FalInfo;

import java.util.Random;

public class FalActivity extends Activity {

	ImageView cup0View, cup90View;
	Button coffeeButton;
	LinearLayout symbolsLayout;
	Button symbol1Button, symbol2Button, symbol3Button, symbol4Button;

	Animation drinkAnim;
	Animation flipAnim;

	/**
	 * Per-symbol choice between the two descriptions in Farsi mode; set in setSymbols and read by
	 * buildFortune.
	 */
	boolean flipped1;
	boolean flipped2;
	boolean flipped3;
	boolean flipped4;

	/**
	 * Text of the latest database lookup, overwritten by every loadFortune or showFortuneDialog
	 * call.
	 */
	String currentText;

	public static int screenWidth;
	/**
	 * Latest looked-up text, shared statically; it is "Error101" when that lookup came back empty.
	 */
	public static String lastResult = "";
	public static Boolean sharedFlag;

	/**
	 * The symbolNum fields hold the database ids of the shown symbols, and the symbolId fields
	 * hold their drawable resource ids, which are used as dialog icons.
	 */
	int symbolNum1, symbolNum2, symbolNum3, symbolNum4;
	int symbolId1, symbolId2, symbolId3, symbolId4;

	/**
	 * Stage of the coffee button's state machine; see onClick_Coffee.
	 */
	int coffeeState;
	AdView adView;
	InterstitialAd interstitialAd = null;

	/**
	 * Drawable id of the last tapped symbol, used as the dialog icon.
	 */
	int selectedSymbol = 0;

	TextView resultView;

	MediaPlayer soundPlayer;
	MediaPlayer rotatePlayer;

	/**
	 * Looks up a drawable by name at run time; Resources.getIdentifier returns 0 when no resource
	 * has that name.
	 */
	private int getDrawableId(String resName) {
		return this.getResources().getIdentifier(resName, "drawable", this.getBaseContext().getPackageName());
	}

	/**
	 * Joins four descriptions, one per shown symbol in order, after two leading newlines, with ".
	 * " between them. Each "ddd" in a description is replaced with its own random number from 1 to
	 * 28: nextInt(28) returning 0 gives "1" and 27 gives "28". In Farsi mode the number is first
	 * passed through DigitConverter.convert.
	 */
	private String buildFortune() {

		String textResult = "";
		Random r = new Random();
		Random r2 = new Random();
		Random r3 = new Random();
		Random r4 = new Random();
		if (App.isFarsi) {
			String num1 = DigitConverter.convert(String.valueOf(r.nextInt(28) + 1));
			String num2 = DigitConverter.convert(String.valueOf(r2.nextInt(28) + 1));
			String num3 = DigitConverter.convert(String.valueOf(r3.nextInt(28) + 1));
			String num4 = DigitConverter.convert(String.valueOf(r4.nextInt(28) + 1));

			textResult += "\n\n";
			textResult += loadFortune(symbolNum1, flipped1).replaceAll("ddd", num1);
			textResult += ". ";

			textResult += loadFortune(symbolNum2, flipped2).replaceAll("ddd", num2);
			textResult += ". ";

			textResult += loadFortune(symbolNum3, flipped3).replaceAll("ddd", num3);

			textResult += ". ";

			textResult += loadFortune(symbolNum4, flipped4).replaceAll("ddd", num4);

		} else {
			String num1 = String.valueOf(r.nextInt(28) + 1);
			String num2 = String.valueOf(r2.nextInt(28) + 1);
			String num3 = String.valueOf(r3.nextInt(28) + 1);
			String num4 = String.valueOf(r4.nextInt(28) + 1);

			textResult += "\n\n";
			textResult += loadFortune(symbolNum1, flipped1).replaceAll("ddd", num1);
			textResult += ". ";

			textResult += loadFortune(symbolNum2, flipped2).replaceAll("ddd", num2);
			textResult += ". ";

			textResult += loadFortune(symbolNum3, flipped3).replaceAll("ddd", num3);
			textResult += ". ";

			textResult += loadFortune(symbolNum4, flipped4).replaceAll("ddd", num4);

		}
		return textResult;

	}

	/**
	 * Shows the four given symbols and records their ids and flags for buildFortune and
	 * onClick_symbol. For example, 7 gives "cc007", 42 gives "cc042" and 150 gives "cc150". A
	 * number of 1000 or more leaves its suffix empty.
	 */
	private void setSymbols(int symbolNumber1, int symbolNumber2, int symbolNumber3, int symbolNumber4) {
		String sym_num1 = "", sym_num2 = "", sym_num3 = "", sym_num4 = "";

		// Drawable names are zero-padded to three digits (cc000 .. cc999)
		if (symbolNumber1 < 10)
			sym_num1 = "00" + String.valueOf(symbolNumber1);
		else if (symbolNumber1 < 100)
			sym_num1 = "0" + String.valueOf(symbolNumber1);
		else if (symbolNumber1 < 1000)
			sym_num1 = String.valueOf(symbolNumber1);

		if (symbolNumber2 < 10)
			sym_num2 = "00" + String.valueOf(symbolNumber2);
		else if (symbolNumber2 < 100)
			sym_num2 = "0" + String.valueOf(symbolNumber2);
		else if (symbolNumber2 < 1000)
			sym_num2 = String.valueOf(symbolNumber2);

		if (symbolNumber3 < 10)
			sym_num3 = "00" + String.valueOf(symbolNumber3);
		else if (symbolNumber3 < 100)
			sym_num3 = "0" + String.valueOf(symbolNumber3);
		else if (symbolNumber3 < 1000)
			sym_num3 = String.valueOf(symbolNumber3);

		if (symbolNumber4 < 10)
			sym_num4 = "00" + String.valueOf(symbolNumber4);
		else if (symbolNumber4 < 100)
			sym_num4 = "0" + String.valueOf(symbolNumber4);
		else if (symbolNumber4 < 1000)
			sym_num4 = String.valueOf(symbolNumber4);

		try {
			// The orientation flags alternate, starting from a time-based coin flip
			boolean random1 = System.currentTimeMillis() % 2 == 0 ? false : true;
			// Each flag negates the one before, so the four come out as either true, false, true,
			// false or false, true, false, true.
			boolean random2 = !random1;
			boolean random3 = !random2;
			boolean random4 = !random3;

			int resId1 = getDrawableId("cc" + sym_num1);

			symbolId1 = resId1;
			symbol1Button.setBackgroundResource(resId1);
			symbolNum1 = symbolNumber1;
			flipped1 = random1;
			// Routes taps to onClick_symbol, which picks the symbol by the button's tag.
			symbol1Button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onClick_symbol(symbol1Button);
				}
			});

			int resId2 = getDrawableId("cc" + sym_num2);
			symbolId2 = resId2;
			symbol2Button.setBackgroundResource(resId2);
			symbolNum2 = symbolNumber2;
			flipped2 = random2;

			int resId3 = getDrawableId("cc" + sym_num3);
			symbolId3 = resId3;
			symbol3Button.setBackgroundResource(resId3);
			symbolNum3 = symbolNumber3;
			flipped3 = random3;

			int resId4 = getDrawableId("cc" + sym_num4);
			symbolId4 = resId4;
			symbol4Button.setBackgroundResource(resId4);
			symbolNum4 = symbolNumber4;
			flipped4 = random4;

			Random rotatingRandom1 = new Random();
			Random rotatingRandom2 = new Random();
			Random rotatingRandom3 = new Random();
			Random rotatingRandom4 = new Random();
			// Each button gets a random tilt of 1 to 90 degrees.
			symbol1Button.setRotation(rotatingRandom1.nextInt(90) + 1);
			symbol2Button.setRotation(rotatingRandom2.nextInt(90) + 1);
			symbol3Button.setRotation(rotatingRandom3.nextInt(90) + 1);
			symbol4Button.setRotation(rotatingRandom4.nextInt(90) + 1);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * An interstitial is only created while MainActivity.interstitialShown is false. onDestroy sets it
	 * to true once an ad has been shown.
	 */
	private void loadInterstitial() {
		if (App.canShowAds()) {
			if (!MainActivity.interstitialShown ) {
				interstitialAd = new InterstitialAd(this);
				// The ad unit id is chosen by MainActivity.purchased.
				interstitialAd.setAdUnitId(MainActivity.purchased ? "ca-app-pub-3940256099942544/1033173712" : MainActivity.adUnitId3);
				AdRequest adRequestInterstitial = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequestInterstitial);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The language preference defaults to Farsi. It is copied into App.isFarsi, which later
		// choices of strings and descriptions read.
		boolean isFa = App.getInstance().prefs.getBoolean("isfarsi", true);
		App.isFarsi = isFa;
		setContentView(isFa ? R.layout.fal2 : R.layout.fal2en);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		Typeface font = Typeface.createFromAsset(this.getAssets(), "nasim.ttf");
		cup0View = findViewById(R.id.img_cup0);
		cup90View = findViewById(R.id.img_cup90);
		coffeeButton = findViewById(R.id.btn_coffee);
		symbolsLayout = findViewById(R.id.lnsymbols);
		symbol1Button = findViewById(R.id.img_symbol1);
		symbol2Button = findViewById(R.id.img_symbol2);
		symbol3Button = findViewById(R.id.img_symbol3);
		symbol4Button = findViewById(R.id.img_symbol4);

		// Views are sized as a percentage of the screen width
		int cupDimension = screenWidth * 70 / 100;
		// On a screen 1080 pixels wide, the cups get 756, the coffee button 378 and the symbol
		// area 183 pixels, since integer division drops the 0.6.
		int coffeeDimension = screenWidth * 35 / 100;
		int symbolsDimension = screenWidth * 17 / 100;
		cup0View.getLayoutParams().width = cupDimension;
		cup0View.getLayoutParams().height = cupDimension;
		cup90View.getLayoutParams().width = cupDimension;
		cup90View.getLayoutParams().height = cupDimension;
		coffeeButton.getLayoutParams().width = coffeeDimension;
		coffeeButton.getLayoutParams().height = coffeeDimension;
		symbolsLayout.getLayoutParams().width = symbolsDimension;
		symbolsLayout.getLayoutParams().height = symbolsDimension;
		resultView = findViewById(R.id.txt_Result);
		if (isFa) {
			resultView.setTypeface(font);
		}
		// Starts the state machine at the drink stage.
		coffeeState = 1;
		resultView.setText(isFa ? getResources().getString(R.string.click1) : getResources().getString(R.string.click1en));

		TextView shareTextView = findViewById(R.id.tv_share);
		if (isFa)
			shareTextView.setTypeface(font);
		adView = findViewById(R.id.adViewghahve);
		if (App.canShowAds()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		loadInterstitial();
	}

	/**
	 * Loads the symbol's row and keeps its main description in currentText and lastResult. It then
	 * shows that text in a cancelable dialog with the selected symbol's drawable as icon; an empty
	 * description shows "Error101" instead.
	 */
	public void showFortuneDialog(int id) {
		DataAdapter databaseAdapter = new DataAdapter(this);
		databaseAdapter.createDataBase();
		databaseAdapter.openDataBase();
		FalInfo fal = databaseAdapter.getFalInfo(id);
		databaseAdapter.close();

		currentText = fal.getMainDesc();
		lastResult = currentText.length() > 0 ? currentText : "Error101";

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setIcon(selectedSymbol);
		dialogBuilder.setMessage(lastResult);

		dialogBuilder.setPositiveButton(this.getString(App.isFarsi ? R.string.close : R.string.closeen), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Players are stopped and released whether or not they are still playing.
		if (soundPlayer != null) {
			soundPlayer.stop();
			soundPlayer.release();
		}
		if (rotatePlayer != null) {
			rotatePlayer.stop();
			rotatePlayer.release();
		}
		finish();
		super.onBackPressed();
	}

	// State machine: 1 = drink, 2 = flip the cup, 3 = show the symbols, 0 = busy
	public void onClick_Coffee(View view) {

		// Each stage ends in its animation's onAnimationEnd, which sets the next stage and calls
		// this method again with null. While an animation runs the state is 0, so taps match no
		// branch. The later if blocks do not run in the same call, because the state changes only
		// once an animation starts.
		if (coffeeState == 1) {
			// Blocks further taps on the coffee button.
			coffeeButton.setClickable(false);
			resultView.setText(App.isFarsi ? getResources().getString(R.string.wait) : getResources().getString(R.string.waiten));

			drinkAnim = AnimationUtils.loadAnimation(this, R.anim.drink_anim);
			cup90View.startAnimation(drinkAnim);

			drinkAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					coffeeState = 0;

					soundPlayer = MediaPlayer.create(FalActivity.this.getBaseContext(), R.raw.slurp);
					soundPlayer.setLooping(false);
					soundPlayer.start();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					coffeeState = 2;
					cup90View.setVisibility(View.GONE);
					// Stopped here, but released only when the flip stage starts.
					soundPlayer.stop();

					onClick_Coffee(null);
				}
			});
		}

		if (coffeeState == 2) {
			resultView.setText(App.isFarsi ? getResources().getString(R.string.wait) : getResources().getString(R.string.waiten));
			cup0View.setBackgroundResource(R.drawable.cup9);

			flipAnim = AnimationUtils.loadAnimation(this, R.anim.flip_anim);
			cup0View.startAnimation(flipAnim);

			flipAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					coffeeState = 0;

					// the drink stage's player is done with
					soundPlayer.release();
					soundPlayer = MediaPlayer.create(FalActivity.this.getBaseContext(), R.raw.down);
					rotatePlayer = MediaPlayer.create(FalActivity.this.getBaseContext(), R.raw.rotate);

					soundPlayer.start();
					// The rotate sound starts only after the down sound completes.
					soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {

							rotatePlayer.start();

						}
					});

				}

				@Override
				public void onAnimationRepeat(Animation animationRepeat) {

				}

				@Override
				public void onAnimationEnd(Animation animationEnd) {

					coffeeState = 3;
					// Both sounds stop when the flip ends; the next call runs the reveal branch.
					soundPlayer.stop();
					rotatePlayer.stop();

					onClick_Coffee(null);
				}
			});
		}

		if (coffeeState == 3) {
			// Seeded by the current time.
			Random r = new Random(System.currentTimeMillis());
			int a1 = 0, a2 = 0, a3 = 0, a4 = 0;

			// Pick four distinct symbols, skipping 0 and 82
			do {
				a1 = r.nextInt(167);
			} while (a1 == 82 || a1 == 0);
			do {
				a2 = r.nextInt(167);
			} while (a2 == a1 || a2 == 82 || a2 == 0);
			do {
				a3 = r.nextInt(167);
			} while (a3 == a1 || a3 == a2 || a3 == 82 || a3 == 0);
			do {
				a4 = r.nextInt(167);
			} while (a4 == a1 || a4 == a2 || a4 == a3 || a4 == 82 || a4 == 0);
			// Each draw lies in 1..166 without 82, so after subtracting one the ids lie in 0..165
			// without 81. For example, a draw of 83 gives 82.
			a1 = a1 - 1;
			a2 = a2 - 1;
			a3 = a3 - 1;
			a4 = a4 - 1;

			setSymbols(a1, a2, a3, a4);

			cup0View.setBackgroundResource(R.drawable.cup29);

			symbol1Button.setVisibility(View.VISIBLE);
			// the flip stage's down sound is done with; its rotate player is released on leaving
			soundPlayer.release();
			soundPlayer = MediaPlayer.create(this.getBaseContext(), R.raw.up);
			soundPlayer.setLooping(false);
			soundPlayer.start();

			coffeeState = 0;
			symbol2Button.setVisibility(View.VISIBLE);
			symbol3Button.setVisibility(View.VISIBLE);
			symbol4Button.setVisibility(View.VISIBLE);

			// Runs after setSymbols, so buildFortune reads the new numbers and flags; it opens the
			// database four times.
			resultView.setText(buildFortune());

			// The lncopy layout is revealed only once a result text exists.
			LinearLayout linearLayout = findViewById(R.id.lncopy);
			linearLayout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Reads the button's tag as a String, and the "img1" to "img4" key it contains chooses which
	 * symbol's drawable and id are used. The checks are independent of each other.
	 */
	public void onClick_symbol(View v) {
		String strId = (String) v.getTag();

		if (strId.contains("img1")) {
			selectedSymbol = symbolId1;
			showFortuneDialog(symbolNum1);

		}
		if (strId.contains("img2")) {
			selectedSymbol = symbolId2;
			showFortuneDialog(symbolNum2);
		}
		if (strId.contains("img3")) {
			selectedSymbol = symbolId3;
			showFortuneDialog(symbolNum3);
		}
		if (strId.contains("img4")) {
			selectedSymbol = symbolId4;
			showFortuneDialog(symbolNum4);
		}
	}

	/**
	 * Opens the database for one lookup and returns one description of the symbol. In Farsi mode,
	 * flipped selects the first description and otherwise the second; in English it is always the
	 * first. The text also goes into currentText and into lastResult, which falls back to
	 * "Error101" when the text is empty.
	 */
	public String loadFortune(int id, boolean flipped) {

		DataAdapter databaseAdapter = new DataAdapter(this);
		databaseAdapter.createDataBase();
		databaseAdapter.openDataBase();
		FalInfo fal = databaseAdapter.getFalInfo(id);

		databaseAdapter.close();

		if (App.isFarsi) {
			currentText = flipped ? fal.getFirstDesc() : fal.getSecondDesc();
		} else {
			currentText = fal.getFirstDesc();
		}
		lastResult = currentText.length() > 0 ? currentText : "Error101";
		return currentText;
	}

	/**
	 * A loaded interstitial is shown when leaving the screen. Setting interstitialShown stops
	 * loadInterstitial from creating another.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the banner ad view.
		adView.destroy();
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				MainActivity.interstitialShown = true;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts App's background music when App.resumeMusic was set, then clears the flag. If
		// there is no player, the flag stays set.
		if (App.resumeMusic) {
			if (App.getInstance().backgroundMusic != null) {
				App.getInstance().backgroundMusic.start();
				App.resumeMusic = false;
			}
		}
	}

	public void shareCard(View view) {
		// Copies the whole result text to the clipboard and confirms with the copied message.
		ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", resultView.getText().toString());

		clipboard.setPrimaryClip(clip);
		App.showMessage(App.getInstance().getString(R.string.copied));

	}

}
