// Stand-in for Google Mobile Ads' banner view (the ad service is not served here): a loaded
// request shows a plain "Ad" label in place of a banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setText("Ad");
    }

    public void destroy() {
        setText("");
    }
}
