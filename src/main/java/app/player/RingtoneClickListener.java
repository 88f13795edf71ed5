package app.player;

import android.view.View;

import com.evnorix.SongPlayActivity;

/**
 * Ringtone button: opens the dialog that sets the current song as ringtone, alarm or a
 * contact's ringtone.
 */
public class RingtoneClickListener implements View.OnClickListener {
    public final SongPlayActivity activity;

    public RingtoneClickListener(SongPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SongPlayActivity.showRingtoneDialog(activity);
    }
}
