// Stand-in for the ad service's full-screen ad (not served here, and not rebuilt): loadAd makes it
// loaded at once, with no network; show marks it shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded && !shown;
    }

    public void show() {
        shown = true;
    }
}
