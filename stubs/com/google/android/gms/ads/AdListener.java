// Stand-in for the mobile ads SDK's ad listener (the SDK is not served here).
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when an ad is closed. */
    public void onAdClosed() {
    }
}
