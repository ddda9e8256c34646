/*
 * Checks the prophets screen. Tapping start picks a row from 1 to 34 and fills tv_anbia with the
 * prophet's name, a blank line and that row's fortune. The ln2 panel stays hidden until about 3.1
 * s of Host time have passed, and the share button then puts exactly that text on the clipboard.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: "name:\n\ntext" of one of the 34 prophets, shown after the loading time. */
@RunWith(RobolectricTestRunner.class)
public class ProphetsTest {
    @Rule
    public Host host = new Host();

    @Test
    public void startShowsOneRowAndShareCopiesIt() {
        anbiaActivity prophets = Host.open(Host.nextPage(), "فال انبیا", anbiaActivity.class);
        Host.click(prophets, "شروع");
        int row = prophets.cardIndex;
        assertTrue(row >= 1 && row <= 34);
        // The row number appears twice, once in the name and once in the fortune, so row 5 yields
        // two 5s in the text.
        String expected = "پیامبر " + row + ":\n\nفال شماره " + row + ": کار شما به خیر و خوشی پایان می یابد";
        assertEquals(expected, Host.text(prophets, R.id.tv_anbia));
        assertEquals(View.GONE, prophets.findViewById(R.id.ln2).getVisibility());
        Host.waitMillis(3100);
        assertEquals(View.VISIBLE, prophets.findViewById(R.id.ln2).getVisibility());

        Host.click(prophets, R.id.tv_share);
        assertEquals(expected, Host.clipboard());
    }
}
