/*
 * Checks the Hafez screen. A poem's verses are shown in pairs, the tafsir is swapped in and out
 * with back, and audio is fetched into the app's mp3 folder and then played. A missing server file
 * gives a toast and leaves no file behind.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Job 10: a poem of 495 with its verses in pairs, its tafsir, and its audio from the server. */
@RunWith(RobolectricTestRunner.class)
public class HafezTest {
    @Rule
    public Host host = new Host();

    /**
     * Lets 3100 ms pass so the poem panel ln2 becomes visible.
     */
    private hafezActivity start() {
        hafezActivity hafez = Host.open(Host.nextPage(), "فال حافظ", hafezActivity.class);
        Host.click(hafez, "شروع");
        Host.waitMillis(3100);
        assertEquals(View.VISIBLE, hafez.findViewById(R.id.ln2).getVisibility());
        return hafez;
    }

    @Test
    public void poemAndTafsirSwitchWithShowitAndBack() {
        hafezActivity hafez = start();
        int poem = hafez.randomNumber;
        // Two verses per line pair, each pair ending in a blank line. For poem 12 that is "غزل 12
        // مصراع 1\nغزل 12 مصراع 2\n\n…".
        String verses = "غزل " + poem + " مصراع 1\nغزل " + poem + " مصراع 2\n\nغزل " + poem + " مصراع 3\nغزل " + poem + " مصراع 4\n\n";
        assertEquals(verses, Host.text(hafez, R.id.tv_poem));

        Host.click(hafez, R.id.tv_show_tafsir);
        assertEquals("تفسیر غزل " + poem + ": به آرزوی خود می رسید", Host.text(hafez, R.id.tv_poem));
        hafez.onBackPressed();
        assertEquals(verses, Host.text(hafez, R.id.tv_poem));
        // The first back returns from the tafsir to the poem, and only the second one finishes the
        // screen.
        hafez.onBackPressed();
        assertEquals(true, hafez.isFinishing());
    }

    /** Taps play for this poem and waits until the button says so. */
    private TextView play(int poem, String until) throws InterruptedException {
        hafezActivity hafez = start();
        // Overriding the random draw after start makes the tap fetch this poem.
        hafez.randomNumber = poem;
        Host.click(hafez, R.id.tv_play);
        TextView play = hafez.findViewById(R.id.tv_play);
        // The download runs off the main thread, so waiting needs real time as well as app time.
        Host.waitUntil(() -> play.getText().toString().equals(until));
        assertEquals(until, play.getText().toString());
        return play;
    }

    @Test
    public void audioDownloadsIntoTheMp3FolderThenPlaysAndStops() throws Exception {
        TextView play = play(1, "توقف");
        // The file is named by the poem number padded to three digits.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/downloads/files/hafez/001.mp3")),
                Files.readAllBytes(Paths.get("/data/data/ir.nortezo.fale_ghahve/mp3/001.mp3")));
        play.performClick();
        assertEquals("پخش", play.getText().toString());

        // a stored file plays with no download
        host.stopDownloads();
        play(1, "توقف");
    }

    @Test
    public void aPoemWithNoFileOnTheServerSaysTheDownloadFailed() throws Exception {
        // The button ends on the retry label, the toast carries the HTTP status, and no partial
        // file is kept.
        play(3, "تلاش دوباره");
        assertEquals("خطا در دانلود\n\nHTTP 404", ShadowToast.getTextOfLatestToast());
        assertFalse(new File("/data/data/ir.nortezo.fale_ghahve/mp3/003.mp3").exists());
    }
}
