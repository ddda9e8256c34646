package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import downloads.DownloadsServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: /data/data/ir.nortezo.fale_ghahve links to the app's data
 * dir, MediaPlayer knows its media, frames come every 16 ms of the app's clock (so an animation
 * that restarts itself goes on as time passes, as on a device), and the downloads server stand-in
 * answers the app's URLs. Also the steps a person takes: start the app, tap, wait.
 */
public class Host extends ExternalResource {
    private static final Path APP_DATA = Paths.get("/data/data/ir.nortezo.fale_ghahve");
    private DownloadsServer downloads;
    /** The screen that next() opened last, to take it through its lifecycle as the system does. */
    public static ActivityController<? extends Activity> lastOpened;

    @Override
    protected void before() throws Exception {
        Files.createDirectories(APP_DATA.getParent());
        Files.deleteIfExists(APP_DATA);
        Files.createSymbolicLink(APP_DATA, RuntimeEnvironment.getApplication().getDataDir().toPath());
        // every media lasts ten minutes, longer than any test: a short looping music floods the queue
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // a device has a Downloads folder
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        downloads = DownloadsServer.startAsProxy();
    }

    /** The downloads server goes away: the app's requests find nobody. */
    public void stopDownloads() {
        downloads.stop();
        downloads = null;
    }

    @Override
    protected void after() {
        if (downloads != null) {
            stopDownloads();
        }
        try {
            Files.deleteIfExists(APP_DATA);
        } catch (Exception ignored) {
        }
    }

    /** Starts the app from its launcher with the language already chosen; returns MainActivity. */
    public static MainActivity startMain(boolean farsi) {
        App.getInstance().prefsEditor.putBoolean("isfarsi", farsi).putBoolean("languageActivityDisplayed", true).commit();
        ActivityController<languageActivity> language = Robolectric.buildActivity(languageActivity.class).setup();
        MainActivity main = next(language.get(), MainActivity.class);
        // the language screen finished itself, so it goes away
        language.pause().stop().destroy();
        // the title animation, then the tiles fade in
        waitMillis(3000);
        return main;
    }

    /** Starts the app in Farsi and turns to the second page of tiles. */
    public static MainActivity nextPage() {
        MainActivity main = startMain(true);
        click(main, "بعدی");
        return main;
    }

    /** Opens the activity that this one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
        lastOpened = opened;
        return opened.get();
    }

    /** Taps the view with this text and opens the activity that it starts. */
    public static <T extends Activity> T open(Activity from, String text, Class<T> type) {
        click(from, text);
        return next(from, type);
    }

    /** Taps the view that shows exactly this text, as a person would. */
    public static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        assertFalse("no view shows " + text, found.isEmpty());
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much of the app's time pass, frame by frame. */
    public static void waitMillis(long millis) {
        for (long done = 0; done < millis; done += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Lets time pass, real time too for work on the app's other threads, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 20000 && !condition.getAsBoolean(); i++) {
            // Robolectric stands its own clock in for Thread.sleep here; TimeUnit sleeps for real
            TimeUnit.MILLISECONDS.sleep(10);
            waitMillis(16);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
