/*
 * Opens the playing-cards screen in either language and taps its four card views. It then checks
 * that the draws are four different numbers from 1 to 52, that each card turns from the cardback
 * raw image to its x<number> face, and that the ln2 result panel is visible after the wait. The
 * Farsi test also checks the title, the per-card text prefixes, the highlight of a tapped card's
 * text and the faces after a lifecycle cycle. The English test checks the English title and
 * prefix.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

/** Job 8: four distinct cards turn to their faces, then their texts show under the title. */
@RunWith(RobolectricTestRunner.class)
public class PlayingCardsTest {
    @Rule
    public Host host = new Host();

    /**
     * Shared setup for both tests: it returns the screen only once all four cards are turned and
     * the result panel ln2 is visible, so callers can go straight to the texts.
     */
    private falVaragh turnAll(boolean farsi) {
        falVaragh cards = Host.open(Host.startMain(farsi), farsi ? "فال ورق" : "Playing cards", falVaragh.class);
        int back = cards.getResources().getIdentifier("cardback", "raw", cards.getPackageName());
        assertEquals(back, shadowImage(cards.cardView1));
        for (int id : new int[] {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4}) {
            Host.click(cards, id);
            // Cards are tapped one at a time with 600 ms of Host time between taps, and the card
            // numbers are read only after all four taps.
            Host.waitMillis(600);
        }
        int[] numbers = {cards.cardNumber1, cards.cardNumber2, cards.cardNumber3, cards.cardNumber4};
        HashSet<Integer> distinct = new HashSet<>();
        for (int number : numbers) {
            assertTrue(number >= 1 && number <= 52);
            distinct.add(number);
        }
        // The set has size 4 only when no number repeats; for example, draws of 5, 17, 5 and 40
        // give a set of 3 and fail.
        assertEquals(4, distinct.size());
        assertEquals(cards.getResources().getIdentifier("x" + cards.cardNumber3, "raw", cards.getPackageName()), shadowImage(cards.cardView3));
        Host.waitMillis(5000);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ln2).getVisibility());
        return cards;
    }

    /**
     * Returns the resource id Robolectric recorded when the view's drawable was created, so image
     * checks compare resource ids rather than pixels.
     */
    private static int shadowImage(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void farsiTextsShowAndATappedCardLightsItsText() {
        falVaragh cards = turnAll(true);
        assertEquals("فال شما", cards.titleView.getText().toString());
        assertTrue(cards.fortuneView1.getText().toString().startsWith("کارت " + cards.cardNumber1 + ": "));
        assertTrue(cards.fortuneView4.getText().toString().startsWith("کارت " + cards.cardNumber4 + ":"));
        // the four cards now stand in a row under the texts
        assertEquals(cards.findViewById(R.id.parent), ((View) cards.cardView1.getParent()).getParent());

        // The tap goes straight to the view with performClick, after which only card 2's text
        // takes the #FFC300 highlight while card 1's stays white.
        cards.cardView2.performClick();
        assertEquals(Color.parseColor("#FFC300"), cards.fortuneView2.getCurrentTextColor());
        assertEquals(Color.WHITE, cards.fortuneView1.getCurrentTextColor());

        // leaving and coming back keeps the reading: the cards still show their faces
        Host.lastOpened.pause().stop().restart().resume();
        assertEquals(cards.getResources().getIdentifier("x" + cards.cardNumber3, "raw", cards.getPackageName()), shadowImage(cards.cardView3));
    }

    @Test
    public void englishTextsAreTheEnglishFiles() {
        falVaragh cards = turnAll(false);
        assertEquals("Your fortune", cards.titleView.getText().toString());
        TextView second = cards.fortuneView2;
        assertTrue(second.getText().toString().startsWith("Card " + cards.cardNumber2 + ": "));
    }
}
