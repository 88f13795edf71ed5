// Stand-in for the app-update checking library's look-up task (the library is not served here).
// No app store is reached: the stand-in store answers the installed versionName.
package c.c.a.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import c.c.a.a.l.d_2;

public class i extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final a_2 listener;

    public i(Context context, boolean background, d_2 source, String url, a_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return installedVersion(context);
    }

    @Override
    protected void onPostExecute(String latest) {
        listener.a(latest);
    }

    static String installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
