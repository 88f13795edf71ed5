// Stand-in for the app-update checking library's settings (the library is not served here).
package c.c.a.a;

import android.content.Context;

import c.c.a.a.l.d_2;

public class b_2 {
    /** The context that the check runs in and shows its dialogs on. */
    public final Context a;
    /** Where the latest version is looked up. */
    public d_2 d;
    /** How the result is shown. */
    public c.c.a.a.l.b_2 c_4;
    /** The update dialog's message; empty for the default one. */
    public String m;
    /** Whether the result dialog may be cancelled without a button. */
    public boolean w;
    /** Whether to say so when the app is up to date. */
    public boolean h;
    /** The address of the version info, for sources that need one. */
    public String f;
    /** The running check. */
    public i q;

    public b_2(Context context) {
        a = context;
    }
}
