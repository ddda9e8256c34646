/*
 * Checks the first-run flow. A fresh languageActivity waits for a tap, stores the choice, finishes
 * and starts MainActivity. A later start finds "languageActivityDisplayed" set and forwards to
 * MainActivity at once. A Farsi choice also stores showad from a package check, while English
 * stores true.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the first start asks for the language; later starts go straight to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Rule
    public Host host = new Host();

    /**
     * The screen must not finish before the tap and must finish after it, then MainActivity is
     * opened from its intent.
     */
    private MainActivity choose(String button) {
        languageActivity language = Robolectric.buildActivity(languageActivity.class).setup().get();
        assertFalse(language.isFinishing());
        Host.click(language, button);
        assertTrue(language.isFinishing());
        return Host.next(language, MainActivity.class);
    }

    @Test
    public void farsiIsStoredAndMainOpensInFarsi() {
        MainActivity main = choose("فارسی");
        SharedPreferences prefs = App.getInstance().prefs;
        assertTrue(prefs.getBoolean("isfarsi", false));
        assertTrue(prefs.getBoolean("languageActivityDisplayed", false));
        // none of the checked apps is installed
        assertFalse(prefs.getBoolean("showad", true));
        assertTrue(App.isFarsi);
        // A Farsi main screen has no English list view.
        assertNull(main.findViewById(R.id.lnenlist));

        // The second start finishes at once and only forwards.
        languageActivity again = Robolectric.buildActivity(languageActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void englishIsStoredAndMainOpensInEnglish() {
        MainActivity main = choose("English");
        SharedPreferences prefs = App.getInstance().prefs;
        assertFalse(prefs.getBoolean("isfarsi", true));
        // English stores showad as true with no package check.
        assertTrue(prefs.getBoolean("showad", false));
        assertFalse(App.isFarsi);
        assertNotNull(main.findViewById(R.id.lnenlist));
    }
}
