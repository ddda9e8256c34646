/*
 * Shows a text for the day: a Random seeded from the date picks one of the raw text resources a000
 * to a199. Its lines are read into a scrolling result view under a heading string. A banner ad
 * loads when App.canShowAds() allows, and onResume restarts background music once when requested.
 */
package ir.nortezo.fale_ghahve;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Random;

public class ResultActivity extends Activity {
	TextView resultView;
	String resultText;
	InputStream textStream;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.result);

		Typeface font = Typeface.createFromAsset(this.getAssets(), "nasim.ttf");

		resultView = findViewById(R.id.txtResult);
		resultView.setTypeface(font);
		resultView.setMovementMethod(new ScrollingMovementMethod());

		// Seeded by the date so the same text is shown for the whole day
		Calendar cal = Calendar.getInstance();
		// Calendar's MONTH is zero-based. Since a day is at most 31, the sum is fixed for a date
		// and differs between days within one year.
		long seed = cal.get(Calendar.YEAR) + 10000 + cal.get(Calendar.MONTH) * 1000 + cal.get(Calendar.DAY_OF_MONTH);
		Random random = new Random(seed);

		AdView adView = findViewById(R.id.adViewTaleEmroz);
		if (App.canShowAds()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		// Codes 0 to 199 map to three-digit raw resource names: 7 gives a007, 42 gives a042 and
		// 150 gives a150.
		int resourceCode = random.nextInt(200);

		String prefix = "";
		if (resourceCode < 10) {
			prefix = "a00";
		} else if (resourceCode < 100) {
			prefix = "a0";
		} else if (resourceCode < 1000) {
			prefix = "a";
		}

		int id = getResources().getIdentifier(prefix + String.valueOf(resourceCode), "raw", getPackageName());

		textStream = getResources().openRawResource(id);
		if (textStream != null) {
			try {
				InputStreamReader inputreader = new InputStreamReader(textStream);
				BufferedReader bufferedreader = new BufferedReader(inputreader);
				String line = "";
				// The heading string and a blank line come first, followed by each line of the
				// resource with a newline after it.
				resultText = getResources().getString(R.string.taaleh) + "\n\n";
				while ((line = bufferedreader.readLine()) != null) {
					resultText += line;
					resultText += "\n";
				}
			} catch (Exception e) {
			} finally {
				try {
					textStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (resultText.length() > 0) {
				resultView.setText(resultText);
			}
		} else {
			try {
				textStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Same once-only background music restart as in FalActivity.
		if (App.resumeMusic) {
			if (App.getInstance().backgroundMusic != null) {
				App.getInstance().backgroundMusic.start();
				App.resumeMusic = false;
			}
		}
	}
}
