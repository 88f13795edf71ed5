package app.player;

import android.view.View;

import com.evnorix.SongPlayActivity;

/**
 * Repeat button: turns repeating the current song on or off and says which it now is.
 */
public class RepeatClickListener implements View.OnClickListener {
    public final SongPlayActivity activity;

    public RepeatClickListener(SongPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.repeatOn = !activity.repeatOn;
        activity.songHelper.showMessage(activity.repeatOn ? "Repeat is ON" : "Repeat is OFF");
    }
}
