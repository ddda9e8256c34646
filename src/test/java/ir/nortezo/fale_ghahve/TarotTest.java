/*
 * Draws a tarot card in Farsi or English by tapping ln1, letting 8 s pass, and then reading the
 * result panel. The card number is read back out of the card's name, must lie in 1 to 78, and must
 * match the taroot<number> drawable. Reversal is detected from a -180 rotation of the image in
 * Farsi and from a Reversed prefix in English. It decides the keywords and the reading, and share
 * copies the description and reading joined by a newline.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: one card of 78, upright or reversed, with readable texts. */
@RunWith(RobolectricTestRunner.class)
public class TarotTest {
    @Rule
    public Host host = new Host();

    /**
     * Returns only once the start panel ln1 is gone and the result panel ln2 shows.
     */
    private Taroot1Activity_Niat draw(boolean farsi) {
        Taroot1Activity_Niat tarot = Host.open(Host.startMain(farsi), farsi ? "فال تاروت" : "Tarot", Taroot1Activity_Niat.class);
        Host.click(tarot, R.id.ln1);
        Host.waitMillis(8000);
        assertEquals(View.VISIBLE, tarot.findViewById(R.id.ln2).getVisibility());
        assertEquals(View.GONE, tarot.findViewById(R.id.ln1).getVisibility());
        return tarot;
    }

    /**
     * Turns each run of non-digits into one space, trims, and takes the first number; for example,
     * "Reversed Card 42" becomes " 42", then "42", then 42.
     */
    private static int number(String name) {
        return Integer.parseInt(name.replaceAll("\\D+", " ").trim().split(" ")[0]);
    }

    @Test
    public void farsiCardIsReadable() {
        Taroot1Activity_Niat tarot = draw(true);
        String name = Host.text(tarot, R.id.tv_cardname2);
        int card = number(name);
        assertTrue(card >= 1 && card <= 78);
        boolean reversed = tarot.findViewById(R.id.iv_card).getRotation() == -180;
        assertEquals("کارت " + card + (reversed ? "، وارونه" : ""), name);
        // cardImageId must be the taroot drawable with the same number, so the shown name and
        // picture agree.
        assertEquals(tarot.getResources().getIdentifier("taroot" + card, "drawable", tarot.getPackageName()), tarot.cardImageId);
        assertEquals("آتش", Host.text(tarot, R.id.tv_element_desc));
        assertEquals("خورشید", Host.text(tarot, R.id.tv_astrology_desc));
        assertEquals(reversed ? "تردید، تاخیر" : "امید، آغاز، شادی", Host.text(tarot, R.id.tv_keywords_desc));
        // Both texts end with the card number, which ties them to the drawn card.
        String description = "این کارت نشانه آغازی تازه است.\nراه پیش روی شما روشن است... " + card;
        assertEquals(description, Host.text(tarot, R.id.tv_faldesc));
        String reading = reversed ? "کارت وارونه: کمی صبر کنید و عجله نکنید.. " + card
                : "کارت در حالت درست: موفقیت و شادی در راه است. " + card;
        assertEquals(reading, Host.text(tarot, R.id.tv_fal));

        Host.click(tarot, R.id.tv_share);
        assertEquals(description + "\n" + reading, Host.clipboard());
    }

    @Test
    public void englishCardIsReadAsStored() {
        Taroot1Activity_Niat tarot = draw(false);
        String name = Host.text(tarot, R.id.tv_cardname2);
        int card = number(name);
        boolean reversed = name.startsWith("Reversed");
        assertEquals((reversed ? "Reversed " : "") + "Card " + card, name);
        assertEquals("This card marks a new start.\nThe road ahead is clear " + card, Host.text(tarot, R.id.tv_faldesc));
        assertEquals((reversed ? "Reversed: be patient and do not hurry " : "Upright: success and joy are on the way ") + card,
                Host.text(tarot, R.id.tv_fal));
    }
}
