// Stand-in for the ad service's banner view (not served here, and not rebuilt): no network; a
// loaded banner shows the word "Ad" on a plain background.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    /** The screen is gone: the banner lets go of what it shows. */
    public void destroy() {
        setText("");
        setBackground(null);
    }
}
