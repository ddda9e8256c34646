/*
 * Covers the language screen that MainActivity opens for a result. Picking the language already in
 * use only shows the appisfarsi toast. Picking the other one asks in a dialog; on OK the screen
 * stores isfarsi and showad and finishes with data exitApp, and MainActivity, given that result,
 * finishes and starts again in the new language. On a Google Play first start the screen opens
 * with extra ft and cannot be left with back.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the other language is asked for, stored, and MainActivity restarts in it; the same one is only said. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public Host host = new Host();

    @Test
    public void otherLanguageIsStoredAndMainRestartsInIt() {
        MainActivity main = Host.startMain(true);
        settingActivity settings = Host.open(main, "زبان", settingActivity.class);
        Host.click(settings, "فارسی");
        // Farsi is already the language, so this tap only toasts and the screen stays open.
        assertEquals(settings.getString(R.string.appisfarsi), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        Host.click(settings, "English");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitMillis(16);
        assertTrue(settings.isFinishing());
        assertFalse(App.getInstance().prefs.getBoolean("isfarsi", true));
        assertTrue(App.getInstance().prefs.getBoolean("showad", false));
        Intent answer = shadowOf(settings).getResultIntent();
        // MainActivity acts on this data string; the next test shows that other codes or texts
        // leave it running.
        assertEquals("exitApp", answer.getDataString());

        // The result is handed to main by hand, using the intent main started, because Robolectric
        // does not carry results from one activity to another on its own.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(settings).getResultCode(), answer);
        assertTrue(main.isFinishing());
        MainActivity english = Host.next(main, MainActivity.class);
        assertFalse(App.isFarsi);
        assertTrue(english.findViewById(R.id.lnenlist).isShown());
    }

    /**
     * Opens settings from main's language button and feeds back a made-up result without ever
     * creating the settings screen.
     */
    private static void answer(MainActivity main, int code, String data) {
        Host.click(main, "زبان");
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(settings, code, new Intent().setData(Uri.parse(data)));
    }

    @Test
    public void onlyAnOkExitAppAnswerRestartsMain() {
        MainActivity main = Host.startMain(true);
        answer(main, Activity.RESULT_OK, "test");
        answer(main, Activity.RESULT_CANCELED, "exitApp");
        assertFalse(main.isFinishing());
        // EXITAPP in capitals also finishes main, so the match ignores case; "test" under OK and
        // "exitApp" under CANCELED did not.
        answer(main, Activity.RESULT_OK, "EXITAPP");
        assertTrue(main.isFinishing());
    }

    @Test
    public void googlePlayFirstStartAsksTheLanguageAndBackCannotSkipIt() {
        // isGooglePlay is a static flag, so it is put back in finally, keeping it from leaking
        // into other tests.
        App.isGooglePlay = true;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent first = shadowOf(main).getNextStartedActivityForResult().intent;
            assertTrue(first.getBooleanExtra("ft", false));
            settingActivity settings = Robolectric.buildActivity(settingActivity.class, first).setup().get();
            // Back is ignored here, so the screen stays open until a language is picked.
            settings.onBackPressed();
            assertFalse(settings.isFinishing());
            Host.click(settings, "فارسی");
            assertTrue(settings.isFinishing());
            assertTrue(App.getInstance().prefs.getBoolean("languageActivityDisplayed", false));
            // After this first choice, showad is stored as false and canShowAds reports false.
            assertFalse(App.getInstance().prefs.getBoolean("showad", true));
            assertFalse(App.canShowAds());
            assertEquals("test", shadowOf(settings).getResultIntent().getDataString());
            // A second MainActivity starts no screen for a result, since languageActivityDisplayed
            // is now stored as true.
            assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivityForResult());
        } finally {
            App.isGooglePlay = false;
        }
    }
}
