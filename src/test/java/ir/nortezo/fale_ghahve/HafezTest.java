package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: a poem of 495 with its verses in pairs, its tafsir, and its audio from the server. */
@RunWith(RobolectricTestRunner.class)
public class HafezTest {
    @Rule
    public Host host = new Host();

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
        String verses = "غزل " + poem + " مصراع 1\nغزل " + poem + " مصراع 2\n\nغزل " + poem + " مصراع 3\nغزل " + poem + " مصراع 4\n\n";
        assertEquals(verses, Host.text(hafez, R.id.tv_poem));

        Host.click(hafez, R.id.tv_show_tafsir);
        assertEquals("تفسیر غزل " + poem + ": به آرزوی خود می رسید", Host.text(hafez, R.id.tv_poem));
        hafez.onBackPressed();
        assertEquals(verses, Host.text(hafez, R.id.tv_poem));
        hafez.onBackPressed();
        assertEquals(true, hafez.isFinishing());
    }
}
