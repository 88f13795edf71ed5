// Stand-in for the mobile ads SDK's ad listener (the SDK is not served here).
package c.d.b.a.c;

public abstract class a_2 {
    /** Called when an ad is closed. */
    public void a() {
    }
}
