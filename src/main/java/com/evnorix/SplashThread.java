package com.evnorix;

import android.app.Activity;
import android.content.Intent;

/**
 * Splash thread: waits the splash time, then opens the player and closes the splash.
 */
public class SplashThread extends Thread {
    public static final long SPLASH_MILLIS = 2000;
    public final Activity activity;

    public SplashThread(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            sleep(SPLASH_MILLIS);
        } catch (InterruptedException ignored) {
        }
        activity.startActivity(new Intent(activity, SongPlayActivity.class));
        activity.finish();
    }
}
