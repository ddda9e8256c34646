/*
 * Lets the user choose Farsi or English on first launch and records the choice in shared
 * preferences before opening MainActivity. onCreate goes straight to MainActivity once
 * "languageActivityDisplayed" has been saved. Otherwise it checks up to three package names in
 * turn, stopping at the first installed one, and sets anyStoreFound if any was found. enn and faa
 * write "isfarsi", "showad" and the displayed flag, start MainActivity and finish, and
 * languageChosen lets only the first tap act.
 */
package ir.nortezo.fale_ghahve;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class languageActivity extends AppCompatActivity {
    boolean languageChosen;
    boolean bazaarFound;
    boolean divarFound = false;
    boolean snappFound = false;
    boolean anyStoreFound=false;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void enn(View view) {
        if(languageChosen)return;
        languageChosen=true;
        // English always stores showad as true, whatever the package checks found.
        App.getInstance().prefsEditor.putBoolean("showad",true);
        App.getInstance().prefsEditor.putBoolean("isfarsi",false);
        App.getInstance().prefsEditor.putBoolean("languageActivityDisplayed",true);

        App.getInstance().prefsEditor.apply();
        App.getInstance().prefsEditor.commit();
        startActivity(new Intent(languageActivity.this, MainActivity.class));
        finish();
    }

    public void faa(View view) {
        if(languageChosen)return;
        languageChosen=true;
        // Farsi stores showad as true only when one of the probed packages is installed.
        if(anyStoreFound) {
            App.getInstance().prefsEditor.putBoolean("showad", true);
        }else{
            App.getInstance().prefsEditor.putBoolean("showad", false);
        }
        App.getInstance().prefsEditor.putBoolean("isfarsi",true);
        App.getInstance().prefsEditor.putBoolean("languageActivityDisplayed",true);

        App.getInstance().prefsEditor.apply();
        App.getInstance().prefsEditor.commit();
        startActivity(new Intent(languageActivity.this, MainActivity.class));
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_language);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Defaults to false, so the picker appears until one of the buttons has saved the flag;
        // the return skips the package checks.
        if (App.getInstance().prefs.getBoolean("languageActivityDisplayed", false)) {
            startActivity(new Intent(languageActivity.this, MainActivity.class));
            finish();
            return;
        }
        PackageManager packageManager = getPackageManager();
            bazaarFound = isPackageInstalled("com.farsitel.bazaar", packageManager);
        // Each later check runs only when every earlier one failed, so at most one of the three
        // flags ends up true.
        if (!bazaarFound) {
            divarFound = isPackageInstalled("ir.divar", packageManager);
        }
        if (!bazaarFound && !divarFound) {
            snappFound = isPackageInstalled("cab.snapp.passenger.play", packageManager);
        }
        if( bazaarFound || divarFound || snappFound ){
            anyStoreFound=true;
        }
    }
}
