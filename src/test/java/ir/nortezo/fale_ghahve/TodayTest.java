/*
 * Opens the today screen twice from the same MainActivity, one second of Host time apart. It
 * expects the same txtResult text both times: a heading, a blank line, one sentence ending in a
 * full stop, and a numbered line.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the day's text under the heading, the same all day. */
@RunWith(RobolectricTestRunner.class)
public class TodayTest {
    @Rule
    public Host host = new Host();

    @Test
    public void theDaysTextShowsUnderTheHeadingAndStaysForTheDay() {
        MainActivity main = Host.nextPage();
        String text = Host.text(Host.open(main, "طالع امروز", ResultActivity.class), R.id.txtResult);
        // The number part accepts 0 to 199 with no leading zero, so 7 and 150 pass while 07 and
        // 200 fail.
        assertTrue(text, text.matches("طالع امروز شما\n\n.+\\.\nطالع شماره (\\d|[1-9]\\d|1\\d\\d)\n"));
        Host.waitMillis(1000);
        assertEquals(text, Host.text(Host.open(main, "طالع امروز", ResultActivity.class), R.id.txtResult));
    }
}
