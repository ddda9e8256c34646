/*
 * Opens the weekly screen in either language, taps a week, and waits for the ln2 panel to show
 * that week's text in tv_week; share copies the text. A second week tapped before the first has
 * loaded is the only one shown, and dotCounter stops once it shows. With downloads stopped through
 * the rule, txt_3 shows the nonoett text in #FF5733, fully visible above the banner, and a further
 * tap turns it white.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: a week's text from the downloads server, in the screen's language, or the error text. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyTest {
    @Rule
    public Host host = new Host();

    @Test
    public void aWeekShowsItsTextAndShareCopiesIt() throws Exception {
        hafteActivity weekly = Host.open(Host.startMain(true), "فال هفته", hafteActivity.class);
        Host.click(weekly, "هفته 3");
        // The test polls for the panel instead of waiting a fixed time, because the text arrives
        // from a download.
        Host.waitUntil(() -> weekly.findViewById(R.id.ln2).isShown());
        String text = "پیشگویی هفته 3: این هفته روزهای خوبی در پیش دارید.\nبا دوستان خود وقت بگذرانید.\n";
        assertEquals(text, Host.text(weekly, R.id.tv_week));
        Host.click(weekly, R.id.tv_share);
        assertEquals(text, Host.clipboard());

        hafteActivity english = Host.open(Host.startMain(false), "Weekly fortune", hafteActivity.class);
        Host.click(english, "Week 12");
        Host.waitUntil(() -> english.findViewById(R.id.ln2).isShown());
        assertEquals("Week 12 fortune: good days lie ahead this week.\nSpend time with your friends.\n", Host.text(english, R.id.tv_week));
    }

    @Test
    public void aSecondWeekTappedWhileTheFirstLoadsShowsAloneAndPollingStops() throws Exception {
        hafteActivity weekly = Host.open(Host.startMain(false), "Weekly fortune", hafteActivity.class);
        Host.click(weekly, "Week 1");
        Host.click(weekly, "Week 2");
        Host.waitUntil(() -> weekly.findViewById(R.id.ln2).isShown());
        assertEquals("Week 2 fortune: good days lie ahead this week.\nSpend time with your friends.\n", Host.text(weekly, R.id.tv_week));
        // dotCounter is read once the text shows; if it still changed over the next two seconds,
        // the loading ticker would have kept running.
        int ticks = weekly.dotCounter;
        Host.waitMillis(2000);
        assertEquals(ticks, weekly.dotCounter);
    }

    /** The failed download's text shows whole, above the banner, on the host's 320 x 470 dp screen. */
    private static TextView failed(hafteActivity weekly, String week) throws Exception {
        Host.click(weekly, week);
        TextView status = weekly.findViewById(R.id.txt_3);
        // The orange colour marks the handled failure, so the status text is checked only after it
        // appears.
        Host.waitUntil(() -> status.getCurrentTextColor() == Color.parseColor("#FF5733"));
        assertEquals(weekly.getString(R.string.nonoett), status.getText().toString());
        Rect shown = new Rect();
        assertTrue(status.getGlobalVisibleRect(shown));
        // The visible rectangle must be as tall as the view, and the view as tall as its laid-out
        // text plus padding, so no line is cut off.
        assertEquals(status.getHeight(), shown.height());
        assertEquals(status.getLayout().getHeight() + status.getTotalPaddingTop() + status.getTotalPaddingBottom(), status.getHeight());
        int[] banner = new int[2];
        weekly.findViewById(R.id.adViewanbia).getLocationInWindow(banner);
        // banner[1] is the banner's top in window coordinates, and the status text must end at or
        // above it.
        assertTrue(shown.bottom <= banner[1]);
        return status;
    }

    @Test
    public void noAnswerShowsTheErrorInOrangeAndAnotherWeekCanBeTried() throws Exception {
        hafteActivity weekly = Host.open(Host.startMain(false), "Weekly fortune", hafteActivity.class);
        host.stopDownloads();
        TextView status = failed(weekly, "Week 1");
        // After a failure ln1 is still visible, so another week can be tapped, which resets the
        // status colour to white.
        assertEquals(View.VISIBLE, weekly.findViewById(R.id.ln1).getVisibility());
        Host.click(weekly, "Week 2");
        assertEquals(Color.WHITE, status.getCurrentTextColor());

        // The same failure checks are repeated on the Farsi screen.
        failed(Host.open(Host.startMain(true), "فال هفته", hafteActivity.class), "هفته 1");
    }
}
