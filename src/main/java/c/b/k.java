package c.b;

import android.app.Activity;
import android.content.Intent;

import com.evnorix.SongPlayActivity;

/**
 * Splash thread: waits the splash time, then opens the player and closes the splash.
 */
public class k extends Thread {
    public static final long SPLASH_MILLIS = 2000;
    public final Activity activity;

    public k(Activity activity) {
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
