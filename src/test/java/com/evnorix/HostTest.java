package com.evnorix;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Robolectric as the app's host: its media player is told of every song (10 s long), as a
 * device's decoder would know them. Animations end at once, as with the device's animator
 * duration scale at 0: each running animation frame moves Robolectric's clock on, so the falling
 * leaves would otherwise run it ahead of the player.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    static final int SONG_MILLIS = 10000;

    @Before
    public void setUpHost() {
        ValueAnimator.setDurationScale(0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0));
    }

    static SongPlayActivity startPlayer() {
        return Robolectric.buildActivity(SongPlayActivity.class).setup().get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }
}
