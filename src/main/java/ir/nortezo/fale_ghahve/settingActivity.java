/*
 * Lets the user choose English or Farsi as the app language, saves the choice through the
 * preferences editor held by App, and closes with a result Intent for the caller. onCreate must
 * run first: it reads the "ft" extra into openedFromStart and checks for three installed packages
 * to set hasStore, and both click handlers read these flags. When openedFromStart is true the
 * choice is saved at once and back is ignored. Otherwise, picking the current language only shows
 * a message, and picking the other one asks for confirmation in a dialog before saving and
 * finishing.
 */
package ir.nortezo.fale_ghahve;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

public class settingActivity extends AppCompatActivity {

    /**
     * Set in onCreate; when it is true, the other two package checks are skipped.
     */
    boolean hasBazaar;

    boolean hasDivar = false;

    boolean hasSnapp = false;

    /**
     * True when any of the three checked packages is installed; faa uses it to pick the stored
     * showad value, true with one of them and false without, and the false case also clears
     * App.showAd.
     */
    boolean hasStore = false;

    /**
     * Copied from the "ft" intent extra and false when the extra is absent; it makes both language
     * handlers save without asking and makes onBackPressed do nothing.
     */
    boolean openedFromStart = false;

    /**isPackageInstalled()
     * check if a package is installed in the device(android)
     *
     * @param packagename full package name of the app, e.g. ir.divar
     * @param packageManager used to look up the package
     * @return returns true if is installed else returns false
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // getPackageInfo throws NameNotFoundException for a name that is not installed, so
            // reaching the next line means the package is present; flags 0 asks for no extra
            // details.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**enn()
     * Calls on user's event - english language button clicked
     *
     * @param view the clicked button
     */
    public void enn(View view) {
        if (openedFromStart) {
            // Marks the first-run language choice as made; only the two first-run branches write
            // this key.
            App.getInstance().prefsEditor.putBoolean("languageActivityDisplayed",true);
            App.getInstance().prefsEditor.putBoolean("isfarsi", false);
            App.getInstance().prefsEditor.putBoolean("showad",true);
            App.getInstance().prefsEditor.apply();
            App.getInstance().prefsEditor.commit();
            Intent intent=new Intent();
            // The caller receives the Uri "exitApp" as result data here; faa's first-run branch
            // sends "test" instead, while both confirmation dialogs send "exitApp".
            intent.setData(Uri.parse("exitApp"));
            setResult(RESULT_OK,intent);
            finish();
        }
        else {
            // App.isFarsi holds the current language: if it is already English, only a message is
            // shown and nothing is stored or finished.
            if (!App.isFarsi) {
                App.showMessage(this.getString(R.string.appisemg));
            } else {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                mBuilder.setCancelable(true);
                mBuilder.setIcon(R.drawable.ic_setting);
                mBuilder.setMessage(R.string.appwillcloseen);
                mBuilder.setPositiveButton(R.string.gotit, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Runs only when the positive button is tapped; because the dialog is
                        // cancelable, dismissing it any other way leaves preferences and the
                        // activity unchanged.
                        App.getInstance().prefsEditor.putBoolean("isfarsi", false);
                        App.getInstance().prefsEditor.putBoolean("showad",true);
                        App.getInstance().prefsEditor.apply();
                        App.getInstance().prefsEditor.commit();
                        dialog.dismiss();
                        Intent intent=new Intent();
                        intent.setData(Uri.parse("exitApp"));
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
                AlertDialog dialog = mBuilder.create();
                dialog.show();
        }
        }
    }

    /**faa()
     * Calls on user's event - farsi language button clicked
     *
     * @param view the clicked button
     */
    public void faa(View view) {
        if (openedFromStart) {
            App.getInstance().prefsEditor.putBoolean("languageActivityDisplayed",true);
            App.getInstance().prefsEditor.putBoolean("isfarsi", true);
            // Example: a first run with none of the three packages installed stores showad false
            // and also sets App.showAd false for the running process; with any of them installed,
            // showad is stored as true.
            if(hasStore)
                App.getInstance().prefsEditor.putBoolean("showad",true);
            else
            {
                App.getInstance().prefsEditor.putBoolean("showad",false);
                App.showAd=false;
            }
            App.getInstance().prefsEditor.apply();
            App.getInstance().prefsEditor.commit();
            Intent intent=new Intent();
            intent.setData(Uri.parse("test"));
            setResult(RESULT_OK,intent);
            finish();
        }
        else {
            if (App.isFarsi) {
                App.showMessage(this.getString(R.string.appisfarsi));
            } else {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                mBuilder.setCancelable(true);
                mBuilder.setIcon(R.drawable.ic_setting);
                mBuilder.setMessage(R.string.appwillclosefa);
                mBuilder.setPositiveButton(R.string.gotitfa, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        App.getInstance().prefsEditor.putBoolean("isfarsi", true);
                        if(hasStore)
                            App.getInstance().prefsEditor.putBoolean("showad",true);
                        else
                        {
                            App.getInstance().prefsEditor.putBoolean("showad", false);
                            App.showAd=false;
                        }
                        App.getInstance().prefsEditor.apply();
                        App.getInstance().prefsEditor.commit();
                        dialog.dismiss();
                        Intent intent=new Intent();
                        intent.setData(Uri.parse("exitApp"));
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
                AlertDialog dialog = mBuilder.create();
                dialog.show();
            }
        }
    }

    /**disables the back button while opened from start
     */
    @Override
    public void onBackPressed() {
        // While openedFromStart is true, back is swallowed, so the first-run screen can only be
        // closed from here by picking a language.
        if (openedFromStart)
        {
            //do nothing
        }
        else
            super.onBackPressed();
    }

    /**OnCreate-method of Class settingActivity
     *
     * @param savedInstanceState saved state of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which is why this comes
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        openedFromStart = getIntent().getBooleanExtra("ft", false);

        //check which of these apps is installed(bazaar,divar,snapp)
        PackageManager packageManager = this.getPackageManager();
        // The checks short-circuit: Divar is checked only if Bazaar is absent, and Snapp only if
        // both are absent, so at most one of the three flags ends up true.
        hasBazaar = this.isPackageInstalled("com.farsitel.bazaar", packageManager);
        if (!hasBazaar)
            hasDivar = this.isPackageInstalled("ir.divar", packageManager);
        if (!hasBazaar && !hasDivar)
            hasSnapp = this.isPackageInstalled("cab.snapp.passenger.play", packageManager);
        if (hasBazaar || hasDivar || hasSnapp)
            hasStore = true;

    }


}
