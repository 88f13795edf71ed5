// Stand-in for the app-update checking library (the library is not served here). No app store
// is reached: the stand-in store answers the installed versionName, and the result is shown in a
// dialog as the settings say.
package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {
    private final Context context;
    private String btnDisable;
    private boolean isDialogCancelable = true;
    private boolean showAppUpdated;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /** Where the latest version is looked up: the store, the only source here. */
    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    /** How the result is shown: a dialog, the only way here. */
    public AppUpdater setDisplay(Display display) {
        return this;
    }

    /** The update dialog's "don't show again" button; an empty text hides it. */
    public AppUpdater setButtonDoNotShowAgain(String text) {
        btnDisable = text;
        return this;
    }

    /** Whether the result dialog may be cancelled without a button. */
    public AppUpdater setCancelable(Boolean isDialogCancelable) {
        this.isDialogCancelable = isDialogCancelable;
        return this;
    }

    /** Whether to say so when the app is up to date. */
    public AppUpdater showAppUpdated(Boolean showAppUpdated) {
        this.showAppUpdated = showAppUpdated;
        return this;
    }

    /** Looks the latest version up in the background, then shows the result. */
    public void start() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return installedVersion();
            }

            @Override
            protected void onPostExecute(String latest) {
                showResult(latest);
            }
        }.execute();
    }

    /** Takes the latest version found; null when none could be found. */
    private void showResult(String latest) {
        String installed = installedVersion();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setCancelable(isDialogCancelable);
        if (latest != null && installed != null && isNewer(latest, installed)) {
            dialog.setTitle("Update available").setMessage("Version " + latest + " is available.")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        }
                    })
                    .setNegativeButton("Later", null)
                    .setNeutralButton(btnDisable, null).show();
        } else if (showAppUpdated) {
            dialog.setTitle("No update available")
                    .setMessage("You have the latest version (" + installed + ").")
                    .setPositiveButton("OK", null).show();
        }
    }

    private String installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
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
