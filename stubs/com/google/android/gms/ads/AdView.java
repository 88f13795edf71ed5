// Stand-in for the mobile ads SDK's banner view (the SDK is not served here); it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner for the request: no ad server answers, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
