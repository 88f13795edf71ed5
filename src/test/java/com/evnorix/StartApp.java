package com.evnorix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app with Robolectric as the host (see README): the splash, its thread opening the
 * player, and what the player's screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host's part: Robolectric's media player plays only what it is told of.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 0));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = null;
        for (int waited = 0; next == null && waited < 100; waited++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Splash opened " + next.getComponent().getShortClassName()
                + (splash.isFinishing() ? " and closed" : ""));
        SongPlayActivity player = Robolectric.buildActivity(SongPlayActivity.class, next).setup().get();
        RecyclerView cards = player.findViewById(R.id.card_recycler_view);
        for (int i = 0; i < cards.getChildCount(); i++) {
            System.out.println("Card: " + ((TextView) cards.getChildAt(i).findViewById(R.id.title)).getText());
        }
        player.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("Playing: " + player.songTitleView.getText() + "  "
                + player.currentTimeView.getText() + " / " + player.totalTimeView.getText());
    }
}
