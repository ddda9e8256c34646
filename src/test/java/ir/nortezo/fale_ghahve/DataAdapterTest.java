/*
 * Checks the lookups directly. The language flag is read on each call and picks the table, and the
 * keys just past each range give null, an empty string or ":\n\n".
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ir.nortezo.fale_ghahve.data.DataAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lookups the reading screens rest on: the language picks the table, a missing key gives an empty result. */
@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {
    @Rule
    public Host host = new Host();

    @Test
    public void languagePicksTheTableAndMissingKeysGiveEmptyResults() {
        DataAdapter data = new DataAdapter(App.getInstance()).createDataBase().openDataBase();
        // isFarsi is read at each lookup, so flipping it between calls on one open adapter
        // switches tables.
        App.isFarsi = true;
        assertEquals("نماد 7: سفری کوتاه در پیش دارید", data.getFalInfo(7).getSecondDesc());
        assertEquals("کارت 3", data.getTarotCard(3).getName());
        App.isFarsi = false;
        assertEquals("Symbol 7: a short journey lies ahead", data.getFalInfo(7).getSecondDesc());
        assertEquals("Card 3", data.getTarotCard(3).getName());

        // Symbols end at 165, so 166 has no row.
        assertNull(data.getFalInfo(166));
        assertNull(data.getTarotCard(79));
        // With no row, the anbia text is only its separators.
        assertEquals(":\n\n", data.getAnbiaContent(35));
        assertNull(data.getPoemVerses(496));
        assertEquals("", data.getTafsir(0));
        data.close();
    }
}
