// Stand-in for the mobile ads SDK's interstitial ad (the SDK is not served here). No ad server
// is reached: nothing ever loads, so a() answers false and the app takes its no-ad paths.
package c.d.b.a.c;

import android.content.Context;

public class g {
    public final Loader a = new Loader();

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Whether an ad is loaded and ready to show: never, with no ad server. */
    public boolean a() {
        return false;
    }

    /** Sets the listener told when an ad closes; with no ad shown, it is never told. */
    public void a(a_2 listener) {
    }

    /** Loads and shows the interstitial. */
    public static class Loader {
        /** Asks for an ad: none comes. */
        public void a(c_2.Data request) {
        }

        /** Shows the loaded ad: there is none. */
        public void b() {
        }
    }
}
