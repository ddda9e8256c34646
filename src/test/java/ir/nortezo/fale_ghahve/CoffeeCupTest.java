/*
 * Drinks from the cup and checks the four symbols drawn. drink() opens the screen, taps the cup,
 * lets 5000 ms pass for the stages, and checks that the symbols are distinct, in range and have
 * matching drawables. The tests then compare the result text, the per-symbol dialog and the shared
 * text, and check that backing out releases every sound.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Job 5: drink, flip and reveal four distinct symbols with their texts from the database. */
@RunWith(RobolectricTestRunner.class)
public class CoffeeCupTest {
    @Rule
    public Host host = new Host();

    /** The players that the cup screen made, in order. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * The create listener is registered after the screen opens, so only players made from the tap
     * onward are collected.
     */
    private FalActivity drink(boolean farsi) {
        FalActivity cup = Host.open(Host.startMain(farsi), farsi ? "فال قهوه" : "Coffee cup", FalActivity.class);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Host.click(cup, R.id.btn_coffee);
        Host.waitMillis(5000);
        int[] symbols = {cup.symbolNum1, cup.symbolNum2, cup.symbolNum3, cup.symbolNum4};
        HashSet<Integer> distinct = new HashSet<>();
        for (int symbol : symbols) {
            // Valid symbols are 0 to 165, and 81 must never be drawn. 166 already has no row in
            // the database.
            assertTrue(symbol >= 0 && symbol <= 165 && symbol != 81);
            distinct.add(symbol);
        }
        assertEquals(4, distinct.size());
        assertEquals(View.VISIBLE, cup.findViewById(R.id.img_symbol4).getVisibility());
        // The drawable name is "cc" plus the number padded to three digits, so symbol 7 gives
        // "cc007".
        assertEquals(cup.getResources().getIdentifier(String.format("cc%03d", cup.symbolNum2), "drawable", cup.getPackageName()), cup.symbolId2);
        return cup;
    }

    @Test
    public void farsiCupShowsTheFlippedTextsWithPersianNumbers() {
        FalActivity cup = drink(true);
        String result = Host.text(cup, R.id.txt_Result);
        // No "ddd" may remain anywhere in the final text.
        assertFalse(result.contains("ddd"));
        // the flipped symbols read desc1, which holds the number; the others desc2
        String first = "نماد " + cup.symbolNum1 + (cup.flipped1 ? ": تا " : ": سفری کوتاه");
        String second = "نماد " + cup.symbolNum2 + (cup.flipped2 ? ": تا " : ": سفری کوتاه");
        // The text opens with two newlines, and each later symbol follows ". ".
        assertTrue(result, result.startsWith("\n\n" + first));
        assertTrue(result.contains(". " + second));
        // Flipped texts show their day count in Persian digits.
        assertTrue(result.matches("(?s).*تا [۰-۹]+ روز.*"));

        Host.click(cup, R.id.img_symbol1);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("نماد " + cup.symbolNum1 + " نشانه آینده ای روشن است", message.getText().toString());

        Host.click(cup, R.id.tv_share);
        // Share copies exactly the shown result to the clipboard.
        assertEquals(result, Host.clipboard());
    }

    @Test
    public void englishCupShowsTheFirstTexts() {
        FalActivity cup = drink(false);
        String result = Host.text(cup, R.id.txt_Result);
        // In English, symbols 1 and 4 read the day-count text with ASCII digits, and the pattern
        // fixes their order.
        assertTrue(result.matches("\n\nSymbol " + cup.symbolNum1 + ": good news comes within \\d+ days\\. Symbol " + cup.symbolNum2
                + ": .*Symbol " + cup.symbolNum4 + ": good news comes within \\d+ days"));

        Host.click(cup, R.id.img_symbol3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Symbol " + cup.symbolNum3 + " is a sign of a bright future",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNotEquals(cup.symbolNum3, cup.symbolNum1);

        // back after the reveal: every sound of the four stages is released
        cup.onBackPressed();
        // One player is made for each of the four stages, and every one has reached END.
        assertEquals(4, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }
}
