package app.player;

import android.view.View;

import com.evnorix.SongPlayActivity;

/**
 * Next button: plays the next song, the last one wrapping to the first.
 */
public class NextClickListener implements View.OnClickListener {
    public final SongPlayActivity activity;

    public NextClickListener(SongPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.songs.isEmpty()) {
            return;
        }
        activity.songIndex = (activity.songIndex + 1) % activity.songs.size();
        activity.selectSong(activity.songIndex);
        activity.playSong(activity.songIndex);
    }
}
