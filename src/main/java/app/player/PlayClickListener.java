package app.player;

import android.media.MediaPlayer;
import android.view.View;

import com.evnorix.R;
import com.evnorix.SongPlayActivity;

/**
 * Play/pause button: pauses a playing song, resumes a paused one, and plays the current song
 * when none has been loaded yet.
 */
public class PlayClickListener implements View.OnClickListener {
    public final SongPlayActivity activity;

    public PlayClickListener(SongPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaPlayer mp = activity.mediaPlayer;
        if (mp == null) {
            return;
        }
        if (mp.isPlaying()) {
            mp.pause();
            // A pause the user made: onResume must not restart it.
            activity.ignoreResume = true;
            activity.playButton.setImageResource(R.mipmap.play);
            return;
        }
        activity.ignoreResume = false;
        // playSong shows the title before it loads the song, so an empty title means that no
        // song has been loaded yet.
        if (activity.songTitleView.getText().length() == 0) {
            activity.playSong(activity.songIndex);
        } else {
            mp.start();
            activity.playButton.setImageResource(R.mipmap.pause);
        }
    }
}
