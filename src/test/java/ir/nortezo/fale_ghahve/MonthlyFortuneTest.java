/*
 * Drives the birth-month screen (falhindi) and checks the showfal screen it opens. In Farsi,
 * tapping a month brings up a dialog, and the chosen button decides between the man text (month
 * number 7) and the woman text (107). In English the month opens at once. Its text size moves in
 * steps between 7 and 25, and the last size is what the next showfal starts with.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: a month's fortune; Farsi asks man or woman first; the text size is kept. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyFortuneTest {
    @Rule
    public Host host = new Host();

    /**
     * Taps the month Mehr, answers the newest dialog with the given button, lets 16 ms of Host
     * time pass so the next screen can start, then returns the showfal that was started.
     */
    private showfal choose(falhindi months, int button) {
        Host.click(months, "مهر");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Host.waitMillis(16);
        return Host.next(months, showfal.class);
    }

    @Test
    public void farsiGenderGivesTheManOrWomanText() {
        falhindi months = Host.open(Host.nextPage(), "طالع بینی ماه تولد", falhindi.class);
        showfal man = choose(months, DialogInterface.BUTTON_POSITIVE);
        assertEquals(7, man.monthnum);
        assertEquals("متولدین مهر (مرد)", Host.text(man, R.id.titlee));
        assertEquals("مردان متولد مهر پرتلاش و صبور هستند.\nامسال راه تازه ای پیش روی شماست.\n", Host.text(man, R.id.textt));

        showfal woman = choose(months, DialogInterface.BUTTON_NEGATIVE);
        // The woman choice appears as the month number plus 100, so Mehr's 7 becomes 107.
        assertEquals(107, woman.monthnum);
        assertEquals("متولدین مهر (زن)", Host.text(woman, R.id.titlee));
    }

    @Test
    public void englishOpensAtOnceAndTheSizeStaysWithin7And25() {
        falhindi months = Host.open(Host.startMain(false), "Monthly fortune", falhindi.class);
        showfal fortune = Host.open(months, "Mehr", showfal.class);
        assertEquals("Born in Mehr", Host.text(fortune, R.id.titlee));
        assertEquals(18, fortune.fontsize);
        // Twenty A+ taps from 18 would reach 38 if nothing stopped them, so the 25 below proves
        // the upper bound; twenty A- taps from 25 likewise prove the floor of 7.
        for (int i = 0; i < 20; i++) {
            Host.click(fortune, "A+");
        }
        assertEquals(25, fortune.fontsize);
        for (int i = 0; i < 20; i++) {
            Host.click(fortune, "A-");
        }
        assertEquals(7, fortune.fontsize);
        Host.click(fortune, "A+");

        // One A+ from the floor gave 8, and a fresh showfal opened now starts at 8 instead of 18,
        // which shows the size is kept between openings.
        showfal again = Host.open(months, "Mehr", showfal.class);
        assertEquals(8, again.fontsize);
    }
}
