/*
 * Robolectric tests of SongPlayActivity's playback. They cover the card list built from the mp3
 * assets, tapping a card, and the play, next, previous and repeat buttons. They also cover what
 * happens when a song ends, seeking, audio focus, leaving and returning, the falling leaves, and
 * the screen-off locks released on destroy. Time moves only when the main looper is idled, and
 * HostTest makes every song report 10 s.
 */
package com.evnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The player's jobs: the list, playing, the buttons, the end of a song, seeking, focus, leaving. */
public class PlaybackTest extends HostTest {

    @Test
    public void listsEveryMp3AssetAsACardInAssetOrder() {
        RecyclerView cards = startPlayer().findViewById(R.id.card_recycler_view);
        // Two mp3 assets give two cards. Each card's title is the file name less .mp3, in the
        // order of the asset listing.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("Arjun Maya BG Theme", ((TextView) cards.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Tujhe Pyar Karte Karte", ((TextView) cards.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tappingACardPlaysItsSongAndTheLabelsFollow() {
        SongPlayActivity a = startPlayer();
        RecyclerView cards = a.findViewById(R.id.card_recycler_view);
        View card = cards.getChildAt(1);
        float x = card.getLeft() + 5, y = card.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point make a single tap for SongClickListener's
        // GestureDetector. Dispatching them to the RecyclerView reaches its item touch listeners.
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("Tujhe Pyar Karte Karte", a.songTitleView.getText().toString());
        // The file name is the title with .mp3 put back, and the tapped index becomes the current
        // one.
        assertEquals("Tujhe Pyar Karte Karte.mp3", a.currentSongFile);
        assertEquals(1, a.songIndex);
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.pause, icon(a.playButton));
        // After 5 s of a 10 s song the bar should be near 50; the 40 to 50 range allows some lag
        // between the player's position and the bar.
        idle(5000);
        // 10000 ms is 10 whole seconds, under an hour, so milliSecondsToTimer gives 0:10.
        assertEquals("0:10", a.totalTimeView.getText().toString());
        assertTrue(a.currentTimeView.getText().toString().startsWith("0:0"));
        assertTrue(a.progressBar.getProgress() >= 40 && a.progressBar.getProgress() <= 50);
    }

    @Test
    public void longTitlesAreCutTo25CharactersAndDots() {
        SongPlayActivity a = startPlayer();
        HashMap<String, String> song = new HashMap<>();
        // The title is 32 characters, added as a third song. playSong(2) shows its first 25
        // characters followed by three dots.
        song.put("songTitle", "A Very Long Song Title Of Thirty");
        a.songs.add(song);
        a.playSong(2);
        assertEquals("A Very Long Song Title Of...", a.songTitleView.getText().toString());
    }

    @Test
    public void playButtonPlaysPausesAndResumes() {
        SongPlayActivity a = startPlayer();
        a.playButton.performClick();
        // No song has been loaded yet, so the first click plays the song at index 0.
        assertEquals("Arjun Maya BG Theme", a.songTitleView.getText().toString());
        assertTrue(a.mediaPlayer.isPlaying());
        idle(2000);
        a.playButton.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.play, icon(a.playButton));
        int pausedAt = a.mediaPlayer.getCurrentPosition();
        a.playButton.performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        // Resuming continues from the paused position instead of reloading the song.
        assertEquals(pausedAt, a.mediaPlayer.getCurrentPosition());
        assertEquals(R.mipmap.pause, icon(a.playButton));
    }

    @Test
    public void nextAndPreviousMoveOneSongAndWrapAtBothEnds() {
        SongPlayActivity a = startPlayer();
        // From index 0, previous wraps to the last index, 1. Next from 1 gives (1 + 1) % 2 = 0,
        // and next again gives 1.
        a.previousButton.performClick();
        assertEquals(1, a.songIndex);
        assertEquals("Tujhe Pyar Karte Karte.mp3", a.currentSongFile);
        assertEquals("Tujhe Pyar Karte Karte", a.songTitleView.getText().toString());
        a.nextButton.performClick();
        assertEquals(0, a.songIndex);
        assertEquals("Arjun Maya BG Theme.mp3", a.currentSongFile);
        a.nextButton.performClick();
        assertEquals(1, a.songIndex);
        assertTrue(a.mediaPlayer.isPlaying());
    }

    @Test
    public void theEndOfASongRepeatsItPlaysTheNextOrStopsOnTheLastSong() {
        SongPlayActivity a = startPlayer();
        a.playButton.performClick();
        a.repeatButton.performClick();
        assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
        // Idling 2 s past the song's length with repeat on passes its end. The same file still
        // playing shows it restarted.
        idle(SONG_MILLIS + 2000);
        assertEquals("Arjun Maya BG Theme.mp3", a.currentSongFile);
        assertTrue(a.mediaPlayer.isPlaying());

        a.repeatButton.performClick();
        assertEquals("Repeat is OFF", ShadowToast.getTextOfLatestToast());
        // With repeat off, the end of the first song moves to index 1 and plays it.
        idle(SONG_MILLIS);
        assertEquals(1, a.songIndex);
        assertEquals("Tujhe Pyar Karte Karte", a.songTitleView.getText().toString());
        assertTrue(a.mediaPlayer.isPlaying());

        // The end of the last song does not wrap: playback stops, the index stays 1, the icon
        // turns back to play and a toast is shown.
        idle(SONG_MILLIS);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(1, a.songIndex);
        assertEquals(R.mipmap.play, icon(a.playButton));
        assertEquals("text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggingTheSeekBarSeeksToThatPercentage() {
        SongPlayActivity a = startPlayer();
        a.playButton.performClick();
        // The start and stop calls bracket a drag. On stop, the player seeks to 50% of 10000 ms,
        // which is 5000 ms.
        a.onStartTrackingTouch(a.progressBar);
        a.progressBar.setProgress(50);
        a.onStopTrackingTouch(a.progressBar);
        idle(0);
        assertEquals(SONG_MILLIS / 2, a.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void focusLossPausesAndGainResumesOnlyWhatTheLossPaused() {
        SongPlayActivity a = startPlayer();
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(a.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        a.playButton.performClick();
        // A transient loss pauses, and the gain after it resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.play, icon(a.playButton));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(a.mediaPlayer.isPlaying());

        // The user pauses first, so the later gain finds nothing that the loss paused, and
        // playback stays off.
        a.playButton.performClick();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(a.mediaPlayer.isPlaying());
    }

    @Test
    public void leavingPausesAndReturningResumesUnlessTheUserPaused() {
        ActivityController<SongPlayActivity> app = Robolectric.buildActivity(SongPlayActivity.class).setup();
        SongPlayActivity a = app.get();
        a.playButton.performClick();
        // Leaving pauses, and returning resumes what leaving paused, with the pause icon back.
        app.pause();
        assertFalse(a.mediaPlayer.isPlaying());
        app.resume();
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.pause, icon(a.playButton));

        // A user pause sets ignoreResume, so returning leaves the song paused.
        a.playButton.performClick();
        app.pause().resume();
        assertFalse(a.mediaPlayer.isPlaying());

        // Playback restarts and then a permanent focus loss stops it; returning must not restart
        // it either.
        a.playButton.performClick();
        a.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        app.pause().resume();
        assertFalse(a.mediaPlayer.isPlaying());
    }

    @Test
    public void aRandomLeafOrFlowerFallsTurnsAndIsThenTakenOff() {
        SongPlayActivity a = startPlayer();
        List<View> added = new ArrayList<>(), removed = new ArrayList<>();
        a.mainLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                removed.add(child);
            }
        });
        // Runs one spawn directly instead of waiting for the activity's timer. The long idle lets
        // the fall and its end callbacks run.
        a.new SpawnTimerTask().run();
        idle(16000);
        ImageView leaf = (ImageView) added.get(0);
        int drawable = shadowOf(leaf.getDrawable()).getCreatedFromResId();
        assertTrue(Arrays.stream(a.leafDrawables).anyMatch(id -> id == drawable));
        // The leaf has fallen past the bottom of displayRect, turned at least 50 degrees, and been
        // taken off the layout and out of fallingViews.
        assertTrue(leaf.getTranslationY() > a.displayRect.bottom);
        assertTrue(leaf.getRotation() >= 50);
        assertTrue(removed.contains(leaf));
        assertFalse(a.fallingViews.contains(leaf));
    }

    @Test
    public void withTheScreenOffMusicPlaysOnAndClosingRelocksAndStopsTheLeaves() {
        ActivityController<SongPlayActivity> app = Robolectric.buildActivity(SongPlayActivity.class).setup();
        SongPlayActivity a = app.get();
        a.playButton.performClick();
        // With the screen reported off, pausing keeps the music playing, leaves the keyguard
        // disabled and keeps a wake lock held.
        shadowOf(a.pm).setIsScreenOn(false);
        app.pause().resume().pause();
        assertTrue(a.mediaPlayer.isPlaying());
        assertFalse(shadowOf(a.keyguardLock).isEnabled());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        app.destroy();
        assertTrue(shadowOf(a.keyguardLock).isEnabled());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Destroy cancels the timer; java.util.Timer throws IllegalStateException when a task is
        // scheduled after cancel.
        assertThrows(IllegalStateException.class, () -> a.timer.schedule(a.new SpawnTimerTask(), 0));
    }
}
