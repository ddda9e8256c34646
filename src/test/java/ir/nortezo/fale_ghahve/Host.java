package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import downloads.DownloadsServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * The host's part under Robolectric: /data/data/ir.nortezo.fale_ghahve links to the app's data
 * dir, MediaPlayer knows its media, and the downloads server stand-in answers the app's URLs.
 */
public class Host extends ExternalResource {
    private static final Path APP_DATA = Paths.get("/data/data/ir.nortezo.fale_ghahve");
    private DownloadsServer downloads;

    @Override
    protected void before() throws Exception {
        Files.createDirectories(APP_DATA.getParent());
        Files.deleteIfExists(APP_DATA);
        Files.createSymbolicLink(APP_DATA, RuntimeEnvironment.getApplication().getDataDir().toPath());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        downloads = DownloadsServer.startAsProxy();
    }

    /** Taps the view that shows this text, as a person would. */
    public static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no view shows " + text, found.get(0).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void after() {
        downloads.stop();
        try {
            Files.deleteIfExists(APP_DATA);
        } catch (Exception ignored) {
        }
    }
}
