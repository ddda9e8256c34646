/*
 * Follows an estekhare from the table choice to its result, then checks that leaving the board
 * stops its walk. The letter picked on showNiatPage is reported with a row and column in Persian
 * digits. These are turned into an index into the jadval_3 array, 18 cells to a row. That index
 * travels as extra harf to showJadvalAuto, whose 216 cells are walked until tv_des shows the
 * result chosen by harf mod 6.
 */
package ir.nortezo.fale_ghahve.sheikh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import ir.nortezo.fale_ghahve.App;
import ir.nortezo.fale_ghahve.Host;
import ir.nortezo.fale_ghahve.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 13: a table's meanings, a letter with its row and column, the walk of 36 letters and the result. */
@RunWith(RobolectricTestRunner.class)
public class EstekhareTest {
    @Rule
    public Host host = new Host();

    /**
     * Maps each Persian digit to its Latin one by its distance from '۰', so "۱۲" gives "12" and
     * then 12. Only ۰ to ۹ land on Latin digits; any other character makes parseInt throw.
     */
    private static int persianNumber(String digits) {
        StringBuilder latin = new StringBuilder();
        for (char c : digits.toCharArray()) {
            latin.append((char) ('0' + (c - '۰')));
        }
        return Integer.parseInt(latin.toString());
    }

    @Test
    public void tableLetterWalkAndResult() throws Exception {
        chooseEstekhareType tables = Host.open(Host.startMain(true), "استخاره شیخ بهایی", chooseEstekhareType.class);
        showNiatPage niat = Host.open(tables, "جدول 3", showNiatPage.class);
        assertEquals("جدول 3", Host.text(niat, R.id.tv_title));
        assertEquals("حرف در ستون 2: بد است", Host.text(niat, R.id.tv_m2));

        Host.click(niat, "انتخاب حرف");
        String picked = Host.text(niat, R.id.tv_hrf);
        Matcher m = Pattern.compile("حرف\\( (.) \\) واقع در سطر ([۰-۹]+) ستون ([۰-۹]+) می باشد").matcher(picked);
        assertTrue(picked, m.find());
        int row = persianNumber(m.group(2));
        int column = persianNumber(m.group(3));
        assertTrue(row >= 1 && row <= 12 && column >= 1 && column <= 18);
        String[] board = niat.getResources().getStringArray(R.array.jadval_3);
        // Row 2, column 5 gives (2-1)*18+5-1 = 22; 12 rows of 18 give indices 0 to 215, which
        // matches the 216 cells checked below.
        int harf = (row - 1) * 18 + column - 1;
        // the letter stands at that row and column of the board, 18 to a row
        assertEquals(board[harf], m.group(1));

        Host.waitMillis(3000);
        showJadvalAuto walk = Host.next(niat, showJadvalAuto.class);
        assertEquals(harf, walk.getIntent().getIntExtra("harf", -1));
        assertEquals(216, walk.cells.size());
        assertEquals(board[0], walk.cells.get(0).getText().toString());
        Host.waitMillis(2000);
        for (int i = 0; i < 5; i++) {
            // Five speed taps must leave stepDelay at 31 before the test waits for the walk to
            // finish.
            Host.click(walk, R.id.btnspeed);
        }
        assertEquals(31, walk.stepDelay);
        // the walk runs on a timer thread of its own, in real time
        Host.waitUntil(() -> Host.text(walk, R.id.tv_des).startsWith("نتیجه استخاره"));
        String result = Host.text(walk, R.id.tv_des);
        // The result text is chosen by harf mod 6; for example, harf 22 gives index 4, the fifth
        // text.
        assertEquals("نتیجه استخاره\nجدول 3: " + new String[] {"کار شما به خوبی پیش می رود", "بهتر است صبر کنید",
                "نتیجه میانه است", "از این کار بپرهیزید", "با مشورت انجام دهید", "دیر ولی به خیر انجام می شود"}[harf % 6], result);
        // The counted letters are joined by ", ", so 35 separators mean 36 entries.
        assertEquals(35, walk.shomareshSallHarf.split(", ").length - 1);
    }

    @Test
    public void leavingTheBoardStopsItsWalk() throws Exception {
        Host.startMain(true);
        // Table 3 with harf 20 is started directly, skipping the screens that lead to it.
        Intent board = new Intent(App.getInstance(), showJadvalAuto.class).putExtra("jadval", 3).putExtra("harf", 20);
        // left before the walk begins: it never begins
        ActivityController<showJadvalAuto> early = Robolectric.buildActivity(showJadvalAuto.class, board).setup();
        early.pause().stop().destroy();
        Host.waitMillis(3000);
        // firstHarf stays null because the walk never started.
        assertNull(early.get().firstHarf);

        // left while the marker moves: it stands still
        ActivityController<showJadvalAuto> late = Robolectric.buildActivity(showJadvalAuto.class, board).setup();
        // Waits until the marker has passed cell 20, so the walk is under way when the screen is
        // destroyed.
        Host.waitUntil(() -> late.get().index > 20);
        late.pause().stop().destroy();
        Host.waitMillis(16);
        int index = late.get().index;
        // The real 1.5 s sleep gives the timer room to move the marker, so an unchanged index
        // afterwards shows the walk has stopped.
        TimeUnit.MILLISECONDS.sleep(1500);
        Host.waitMillis(16);
        assertEquals(index, late.get().index);
    }
}
