// Stand-in for the app-update checking library's result listener (the library is not served
// here): shows the latest version as the settings say.
package c.c.a.a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class a_2 {
    private final b_2 updater;

    public a_2(b_2 updater) {
        this.updater = updater;
    }

    /** Takes the latest version found; null when none could be found. */
    public void a(String latest) {
        String installed = i.installedVersion(updater.a);
        AlertDialog.Builder dialog = new AlertDialog.Builder(updater.a).setCancelable(updater.w);
        if (latest != null && installed != null && isNewer(latest, installed)) {
            String message = updater.m == null || updater.m.isEmpty()
                    ? "Version " + latest + " is available." : updater.m;
            dialog.setTitle("Update available").setMessage(message)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            updater.a.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + updater.a.getPackageName())));
                        }
                    })
                    .setNegativeButton("Later", null).show();
        } else if (updater.h) {
            dialog.setTitle("No update available")
                    .setMessage("You have the latest version (" + installed + ").")
                    .setPositiveButton("OK", null).show();
        }
    }

    private static boolean isNewer(String latest, String installed) {
        String[] l = latest.split("\\."), n = installed.split("\\.");
        for (int k = 0; k < Math.max(l.length, n.length); k++) {
            int diff = part(l, k) - part(n, k);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int k) {
        String digits = k < parts.length ? parts[k].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
