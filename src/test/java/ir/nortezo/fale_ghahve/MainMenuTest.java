/*
 * Checks the main screen. Farsi pages turn only within pages 1 and 2 and tiles start their
 * screens. Back toggles an exit panel whose yes finishes the screen. Music follows the ringer
 * mode, a stored toggle and whether any app screen is still started. The rate, other-app,
 * Bluetooth and contact buttons start the intents the code builds.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ir.nortezo.fale_ghahve.sheikh.chooseEstekhareType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2, 3 and 16: the tiles and their pages, the exit panel, the music, and the links out. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Rule
    public Host host = new Host();

    /**
     * Checks only which screen the tap started, without building it.
     */
    private static void opens(MainActivity main, String tile, Class<? extends Activity> screen) {
        Host.click(main, tile);
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void farsiPagesTurnWithinTheirEndsAndTilesOpenTheirScreens() {
        MainActivity main = Host.startMain(true);
        assertTrue(main.findViewById(R.id.img_taroot).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.img_anbia).getVisibility());
        // On page 1 the previous arrow is not clickable, and calling prev directly still leaves
        // the page at 1.
        assertFalse(main.findViewById(R.id.lnprevv).isClickable());
        main.prev(null);
        assertEquals(1, main.currentPage);
        opens(main, "فال تاروت", Taroot1Activity_Niat.class);
        opens(main, "استخاره شیخ بهایی", chooseEstekhareType.class);
        opens(main, "فال قهوه", FalActivity.class);
        opens(main, "فال ورق", falVaragh.class);
        opens(main, "فال هفته", hafteActivity.class);
        // Tapping a tile plays the click sound.
        assertTrue(main.clickSound.isPlaying());

        Host.click(main, "بعدی");
        assertEquals(View.GONE, main.findViewById(R.id.img_taroot).getVisibility());
        assertFalse(main.findViewById(R.id.lnnextt).isClickable());
        assertTrue(main.findViewById(R.id.lnprevv).isClickable());
        // Page 2 is the last: next leaves currentPage at 2.
        main.next(null);
        assertEquals(2, main.currentPage);
        assertTrue(main.findViewById(R.id.img_anbia).isShown());
        opens(main, "طالع بینی ماه تولد", falhindi.class);
        opens(main, "طالع امروز", ResultActivity.class);
        opens(main, "فال انبیا", anbiaActivity.class);
        opens(main, "فال حافظ", hafezActivity.class);
        Host.click(main, "قبلی");
        assertTrue(main.findViewById(R.id.img_taroot).isShown());

        // Back shows the exit panel, and a second back hides it.
        main.onBackPressed();
        assertTrue(main.findViewById(R.id.ln_exit2).isShown());
        main.onBackPressed();
        assertFalse(main.findViewById(R.id.ln_exit2).isShown());
        main.onBackPressed();
        // No hides the panel, and yes finishes the screen.
        Host.click(main, "خیر");
        assertFalse(main.findViewById(R.id.ln_exit2).isShown());
        main.onBackPressed();
        Host.click(main, "بله");
        assertTrue(main.isFinishing());
    }

    @Test
    public void silentPhoneGivesNoClickSoundAndNoMusic() {
        AudioManager audio = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // A silent ringer keeps both the music and the click sound from playing.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MainActivity main = Host.startMain(true);
        assertFalse(App.getInstance().backgroundMusic.isPlaying());
        opens(main, "فال قهوه", FalActivity.class);
        assertFalse(main.clickSound.isPlaying());
    }

    @Test
    public void englishListHidesTheTarotTileWhenATarotAppIsInstalled() throws Exception {
        PackageInfo tarotApp = new PackageInfo();
        tarotApp.packageName = "com.labyrinthos.app";
        shadowOf(App.getInstance().getPackageManager()).installPackage(tarotApp);
        // With this package installed, an English start shows the English list.
        MainActivity main = Host.startMain(false);
        assertTrue(main.findViewById(R.id.lnenlist).isShown());
        opens(main, "Coffee cup", FalActivity.class);
        // The tarot tile is hidden after the installed-package check, which may finish off the
        // main thread.
        Host.waitUntil(() -> main.findViewById(R.id.img_taroot).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.img_taroot).getVisibility());
        // The stored "cftb" count is 1 after that check.
        assertEquals(1, App.getInstance().prefs.getInt("cftb", 0));

        shadowOf(App.getInstance().getPackageManager()).deletePackage("com.labyrinthos.app");
        // The tile stays hidden on a later start, even with the package removed.
        assertEquals(View.GONE, Host.startMain(false).findViewById(R.id.img_taroot).getVisibility());
    }

    @Test
    public void musicTogglesAndTheChoiceHoldsForTheNextStart() {
        MainActivity main = Host.startMain(true);
        assertTrue(App.getInstance().backgroundMusic.isPlaying());
        assertTrue(App.getInstance().backgroundMusic.isLooping());
        Host.click(main, R.id.iv_music);
        assertFalse(App.getInstance().backgroundMusic.isPlaying());
        // Muting swaps the icon to btn_sndmute and stores playsound=false, which the next start
        // obeys.
        assertEquals(R.drawable.btn_sndmute, shadowOf(main.findViewById(R.id.iv_music).getBackground()).getCreatedFromResId());
        assertFalse(App.getInstance().prefs.getBoolean("playsound", true));

        MainActivity next = Host.startMain(true);
        assertFalse(App.getInstance().backgroundMusic.isPlaying());
        Host.click(next, R.id.iv_music);
        assertTrue(App.getInstance().backgroundMusic.isPlaying());
        assertTrue(App.getInstance().prefs.getBoolean("playsound", false));
    }

    @Test
    public void leavingTheAppPausesPlayingMusicAndComingBackPlaysIt() {
        MainActivity main = Host.startMain(true);
        ActivityController<? extends Activity> mainScreen = Host.lastOpened;
        // Stopping the only started screen pauses the playing music and sets resumeMusic.
        mainScreen.pause().stop();
        assertFalse(App.getInstance().backgroundMusic.isPlaying());
        assertTrue(App.resumeMusic);
        // Coming back plays the music again and clears the flag.
        mainScreen.restart().resume();
        assertTrue(App.getInstance().backgroundMusic.isPlaying());
        assertFalse(App.resumeMusic);

        Host.click(main, R.id.iv_music);
        // Music that is already muted is not playing at the stop, so resumeMusic stays false and
        // nothing restarts.
        mainScreen.pause().stop();
        assertFalse(App.resumeMusic);
        mainScreen.restart().resume();
        assertFalse(App.getInstance().backgroundMusic.isPlaying());

        // another screen of the app takes over: the music goes on
        Host.click(main, R.id.iv_music);
        Host.open(main, "فال قهوه", FalActivity.class);
        // The coffee screen started first, so stopping main does not bring the count to zero and
        // the music goes on.
        mainScreen.pause().stop();
        assertTrue(App.getInstance().backgroundMusic.isPlaying());
        assertFalse(App.resumeMusic);
    }

    @Test
    public void linksOutStartTheIntentsTheCodeBuilds() {
        MainActivity main = Host.startMain(true);
        Host.click(main, "امتیاز");
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=ir.nortezo.fale_ghahve", store.getDataString());
        // The rate link goes to the app's store page, fixed to the package com.android.vending.
        assertEquals("com.android.vending", store.getPackage());

        Host.click(main, "برنامه دیگر");
        assertEquals("market://details?id=ir.example.halekhoob", shadowOf(main).getNextStartedActivity().getDataString());

        Host.click(main, "بلوتوث");
        // Bluetooth starts a chooser that wraps a send intent fixed to the Bluetooth package,
        // carrying the APK type.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.android.bluetooth", send.getPackage());
        assertEquals("application/vnd.android.package-archive", send.getType());

        Host.click(main, "بعدی");
        Host.click(main, "تماس با ما");
        AlertDialog contact = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the contact dialog starts a chooser that wraps a mail intent.
        contact.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitMillis(16);
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", email.getData().getSchemeSpecificPart());

        // In the Google Play build, contact opens the developer page instead of the dialog. The
        // static flag is restored in finally because it outlives the test.
        App.isGooglePlay = true;
        try {
            Host.click(main, "تماس با ما");
            assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            App.isGooglePlay = false;
        }
    }
}
