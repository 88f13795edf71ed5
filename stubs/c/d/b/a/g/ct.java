// Stand-in for the mobile ads SDK's set-up entry point (the SDK is not served here; no ad server
// is reached). Only the members that the app calls.
package c.d.b.a.g;

import android.content.Context;

public class ct {
    private static final ct INSTANCE = new ct();

    public static ct a() {
        return INSTANCE;
    }

    /** Sets the SDK up with the app id: with no ad server, there is nothing to set up. */
    public void a(Context context, String appId) {
    }
}
