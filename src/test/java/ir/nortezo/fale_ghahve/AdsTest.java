/*
 * Checks that ads follow App.canShowAds(). An English start with the default showad=true shows
 * banners and loads an interstitial, which is consumed when the cup screen is destroyed. After
 * that, later screens create none. A Farsi choice with none of the checked packages installed
 * stores showad=false, and once onCreate has reread it no banner or interstitial appears.
 * Installing one checked package makes the same choice store true.
 */
package ir.nortezo.fale_ghahve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 17: banners and interstitials through the ads stand-in, only when App.canShowAds(). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public Host host = new Host();

    @Before
    public void newProcess() {
        // The flag is static, so it would carry over from an earlier test in the same JVM unless
        // reset here.
        MainActivity.interstitialShown = false;
    }

    @Test
    public void anInterstitialShowsOnceOnLeavingAScreenThenNoneLoads() {
        // English keeps the default showad=true.
        MainActivity main = Host.startMain(false);
        assertEquals("Ad", Host.text(main, R.id.adViewmain));
        Host.click(main, "Coffee cup");
        ActivityController<FalActivity> cup = Robolectric.buildActivity(FalActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("Ad", Host.text(cup.get(), R.id.adViewghahve));
        assertTrue(cup.get().interstitialAd.isLoaded());
        // Destroying the screen shows the loaded interstitial, which leaves it unloaded and sets
        // the static flag.
        cup.pause().stop().destroy();
        assertFalse(cup.get().interstitialAd.isLoaded());
        assertTrue(MainActivity.interstitialShown);

        falhindi months = Host.open(main, "Monthly fortune", falhindi.class);
        // Once one has been shown in this process, the next screen does not create an interstitial
        // at all.
        assertNull(months.interstitialAd);
    }

    @Test
    public void farsiWithNoCheckedAppStoresNoAdsAndTheNextStartLoadsNone() {
        Host.click(Robolectric.buildActivity(languageActivity.class).setup().get(), "فارسی");
        assertFalse(App.getInstance().prefs.getBoolean("showad", true));
        // Running onCreate again rereads "showad" into the static field, as a fresh process would.
        App.getInstance().onCreate();
        MainActivity main = Host.startMain(true);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.adViewmain).getVisibility());
        FalActivity cup = Host.open(main, "فال قهوه", FalActivity.class);
        assertEquals("", Host.text(cup, R.id.adViewghahve));
        assertNull(cup.interstitialAd);
        falVaragh cards = Host.open(main, "فال ورق", falVaragh.class);
        assertEquals("", Host.text(cards, R.id.adViewvaragh));
        assertEquals("", Host.text(cards, R.id.adViewvaragh2));
    }

    @Test
    public void farsiWithACheckedAppInstalledStoresAds() {
        PackageInfo divar = new PackageInfo();
        divar.packageName = "ir.divar";
        // Installing this package makes the language screen's check find a checked app.
        shadowOf(App.getInstance().getPackageManager()).installPackage(divar);
        Host.click(Robolectric.buildActivity(languageActivity.class).setup().get(), "فارسی");
        assertTrue(App.getInstance().prefs.getBoolean("showad", false));
    }
}
