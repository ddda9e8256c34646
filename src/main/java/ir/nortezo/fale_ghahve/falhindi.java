/*
 * Presents a fullscreen screen with twelve click handlers. Each one opens the showfal screen with
 * an integer "code" extra between 1 and 12, or between 101 and 112. onCreate stores the "isfarsi"
 * preference in the shared App.isFarsi flag, picks one of two layouts by it, and starts loading an
 * interstitial. openFortune later reads that same flag to decide whether a dialog comes first. The
 * loaded interstitial is shown from onDestroy, and onResume restarts background music when
 * App.resumeMusic asks for it.
 */
package ir.nortezo.fale_ghahve;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class falhindi extends Activity {

    /**
     * Stays null when ads can't be shown or MainActivity.interstitialShown is already true;
     * onDestroy checks for null before showing it.
     */
    InterstitialAd interstitialAd = null;

    /**
     * Loads at most one interstitial per activity instance, and only while
     * MainActivity.interstitialShown is false. Once any screen has shown one, later screens skip
     * loading.
     */
    private void loadInterstitialAd() {
        if(!App.canShowAds())return;
        if (!MainActivity.interstitialShown) {
            this.interstitialAd = new InterstitialAd(this);
            // MainActivity.purchased selects the fixed unit id string; otherwise this screen uses
            // MainActivity.adUnitId5.
            this.interstitialAd.setAdUnitId(MainActivity.purchased ? "ca-app-pub-3940256099942544/1033173712" : MainActivity.adUnitId5);
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    // In Farsi mode the user picks a gender first; the female fortunes use code + 100
    private void openFortune(final int iconRes, final int code) {
        // App.isFarsi is the static written in onCreate, so this branch follows the language
        // stored when this screen was created, unless another screen has changed it since.
        if (App.isFarsi) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setCancelable(true);
            builder.setIcon(iconRes);
            builder.setMessage(R.string.jensiat);
            builder.setPositiveButton(R.string.mard, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent intent = new Intent(falhindi.this, showfal.class);
                    intent.putExtra("code", code);
                    falhindi.this.startActivity(intent);
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton(R.string.zan, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent intent = new Intent(falhindi.this, showfal.class);
                    // For example, code 8 from aban becomes 108 here, while the positive button
                    // passes 8 unchanged.
                    intent.putExtra("code", code + 100);
                    falhindi.this.startActivity(intent);
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
            // Without this return the intent below would also start, opening showfal at once
            // before the user answers the dialog.
            return;
        }
        Intent intent = new Intent(this, showfal.class);
        intent.putExtra("code", code);
        startActivity(intent);
    }

    /**
     * Each of the twelve handlers passes its own icon and a code no other handler uses, so
     * together they cover 1 to 12 exactly once; the View argument is ignored.
     */
    public void aban(View view) {
        openFortune(R.drawable.abans, 8);
    }

    public void azar(View view) {
        openFortune(R.drawable.azars, 9);
    }

    public void bahman(View view) {
        openFortune(R.drawable.bahmans, 11);
    }

    public void dey(View view) {
        openFortune(R.drawable.deys, 10);
    }

    public void esfand(View view) {
        openFortune(R.drawable.esfands, 12);
    }

    public void farvardin(View view) {
        openFortune(R.drawable.farvardins, 1);
    }

    public void khordad(View view) {
        openFortune(R.drawable.khordads, 3);
    }

    public void mehr(View view) {
        openFortune(R.drawable.mehrs, 7);
    }

    public void mordad(View view) {
        openFortune(R.drawable.mordads, 5);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No title bar and fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Defaults to true when the key was never written, so the Farsi layout is used until the
        // preference says otherwise.
        boolean isFarsi = App.getInstance().prefs.getBoolean("isfarsi", true);
        App.isFarsi = isFarsi;
        if (isFarsi) {
            setContentView(R.layout.activity_falhindi);

        } else {
            setContentView(R.layout.activity_falhindien);
        }
        loadInterstitialAd();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Showing the ad sets interstitialShown, which stops every later loadInterstitialAd call
        // from loading another.
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            MainActivity.interstitialShown = true;
        }
    }

    protected void onResume() {
        super.onResume();
        if (App.resumeMusic && App.getInstance().backgroundMusic != null) {
            App.getInstance().backgroundMusic.start();
            // Cleared after starting, so a later resume does not start the music again unless
            // something sets the flag anew.
            App.resumeMusic = false;
        }
    }

    public void ordibehesht(View view) {
        openFortune(R.drawable.ordibeheshts, 2);
    }

    public void shahrivar(View view) {
        openFortune(R.drawable.shahrivars, 6);
    }

    public void tir(View view) {
        openFortune(R.drawable.tirs, 4);
    }
}
