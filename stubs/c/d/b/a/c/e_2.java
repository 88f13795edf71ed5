// Stand-in for the mobile ads SDK's banner base view (the SDK is not served here). No ad server
// is reached: a load leaves the banner empty.
package c.d.b.a.c;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class e_2 extends FrameLayout {
    public e_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner for the request: none comes, so the view stays empty. */
    public void a(c_2 request) {
    }
}
