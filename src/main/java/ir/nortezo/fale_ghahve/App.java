/*
 * Sets up the process-wide state every screen reads: onCreate stores the instance and application
 * context, opens the "UserInfo" preferences with one shared editor, loads isFarsi and showAd from
 * them, loads both fonts and registers a lifecycle callback that counts started screens. The
 * static helpers rely on onCreate having run: showMessage and showError need appContext, and
 * getInstance returns null before it.
 */
package ir.nortezo.fale_ghahve;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The application: the shared preferences "UserInfo", the looping background music, the fonts,
 * the language and store flags and whether ads show. When the last of its screens stops, music that
 * is playing pauses and resumeMusic is set, so the screen that comes back starts it again.
 */
public class App extends Application {
    private static App instance;
    /**
     * Toasts are built from this context rather than from a screen, so they still show after the
     * calling screen has finished.
     */
    public static Context appContext;

    /**
     * Defaults to true, so an install with no stored choice reads as Farsi. It is a plain static,
     * so any code can switch languages for the rest of the process without touching the
     * preferences.
     */
    public static boolean isFarsi;
    // This build is for none of the stores, so languageActivity is the first-run screen.
    public static boolean isGooglePlay = false;
    public static boolean isMyket = false;
    public static boolean isBazaar = false;

    /**
     * Read once in onCreate from "showad", which defaults to true. A change to the stored value
     * only takes effect after onCreate runs again.
     */
    public static boolean showAd;
    /**
     * The shown code only ever sets this to true. Clearing it is the job of whichever screen
     * restarts the music.
     */
    public static boolean resumeMusic;
    public static int totalOpened;

    public SharedPreferences prefs;
    /**
     * A single editor is shared by everyone. Its puts are not stored until someone calls commit or
     * apply on it.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Stays null until a screen creates the player, which is why the stop callback checks for null
     * first.
     */
    public MediaPlayer backgroundMusic;
    public Typeface titleFont;
    public Typeface textFont;

    public static App getInstance() {
        return instance;
    }

    public static boolean canShowAds() {
        return showAd;
    }

    public static void showMessage(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException.
     */
    public String getStringByName(String name) {
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    /**
     * Returns 0 when no array resource has this name.
     */
    public int getArrayId(String name) {
        return getResources().getIdentifier(name, "array", getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isFarsi = prefs.getBoolean("isfarsi", true);
        showAd = prefs.getBoolean("showad", true);
        // createFromAsset throws if a font asset is missing, so the app fails at start.
        titleFont = Typeface.createFromAsset(getAssets(), "koodak.TTF");
        textFont = Typeface.createFromAsset(getAssets(), "nasim.ttf");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int startedScreens;

            public void onActivityStarted(Activity activity) {
                startedScreens++;
            }

            public void onActivityStopped(Activity activity) {
                // The new screen starts before the old one stops. Opening a second screen from the
                // main one takes the count 1→2→1, so the music keeps playing. Only when the last
                // visible screen stops does the count reach 0 and the music pause.
                if (--startedScreens == 0 && backgroundMusic != null && backgroundMusic.isPlaying()) {
                    backgroundMusic.pause();
                    resumeMusic = true;
                }
            }

            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
