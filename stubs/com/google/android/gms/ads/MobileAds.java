// Stand-in for the mobile ads SDK's set-up entry point (the SDK is not served here; no ad server
// is reached). Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Sets the SDK up with the app id: with no ad server, there is nothing to set up. */
    public static void initialize(Context context, String applicationCode) {
    }
}
