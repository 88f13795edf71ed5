package app.player;

import android.view.View;

import com.evnorix.SongPlayActivity;

/**
 * Previous button: plays the previous song, the first one wrapping to the last.
 */
public class PreviousClickListener implements View.OnClickListener {
    public final SongPlayActivity activity;

    public PreviousClickListener(SongPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.songs.isEmpty()) {
            return;
        }
        activity.songIndex = activity.songIndex > 0 ? activity.songIndex - 1 : activity.songs.size() - 1;
        activity.selectSong(activity.songIndex);
        activity.playSong(activity.songIndex);
    }
}
