// Stand-in for the mobile ads SDK's interstitial ad (the SDK is not served here). No ad server
// is reached: nothing ever loads, so isLoaded() answers false and the app takes its no-ad paths.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Asks for an ad: none comes. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded and ready to show: never, with no ad server. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }

    /** Sets the listener told when an ad closes; with no ad shown, it is never told. */
    public void setAdListener(AdListener listener) {
    }
}
