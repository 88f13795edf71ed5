// Stand-in for the mobile ads SDK's ad request and its builder (the SDK is not served here).
package c.d.b.a.c;

import java.util.HashSet;
import java.util.Set;

public class c_2 {
    /** The request's data, handed to loads. */
    public final Data a;

    c_2(Data data) {
        a = data;
    }

    /** What a request carries: the ids of test devices. */
    public static class Data {
        public final Set<String> d = new HashSet<String>();

        /** Adds a test device id. */
        public void a(String testDeviceId) {
            d.add(testDeviceId);
        }
    }

    /** The request builder. */
    public static class a_2 {
        public final Data a = new Data();

        /** Builds the request. */
        public c_2 a() {
            return new c_2(a);
        }
    }
}
