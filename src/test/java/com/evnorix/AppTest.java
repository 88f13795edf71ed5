/*
 * Robolectric tests of the app's start and of everything other than playback: the splash opens the
 * player and closes, each options menu item starts its screen, link, mail, share or dialog, and
 * Back asks before it releases the player and finishes. Each test builds the player through
 * HostTest's startPlayer, so songs report 10 s and animations end at once.
 */
package com.evnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start, the menu, Back and the ads' no-ad paths. */
public class AppTest extends HostTest {

    @Test
    public void splashShowsFullScreenThenItsThreadOpensThePlayerAndClosesIt() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertFalse(splash.getSupportActionBar().isShowing());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Intent next = null;
        // The splash thread sleeps for real time, so the test polls with real sleeps, at most 100
        // rounds of 100 ms, which is 10 s, until a started intent is recorded.
        for (int waited = 0; next == null && waited < 100; waited++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(SongPlayActivity.class.getName(), next.getComponent().getClassName());
        // The splash closes itself after it starts the player, so it is already finishing here.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuContactOpensTheContactScreenWithBannerAndVersion() {
        SongPlayActivity a = startPlayer();
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        // All six items are inflated into the menu, and the player's layout holds an AdView
        // banner.
        assertEquals(6, menu.size());
        assertTrue(a.findViewById(R.id.adView) instanceof AdView);
        shadowOf(a).clickMenuItem(R.id.item_contact);
        Intent contact = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        // The started intent is fed to a real build of the contact screen, so the version label is
        // checked as it is shown.
        ContactActivity screen = Robolectric.buildActivity(ContactActivity.class, contact).setup().get();
        assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
        assertEquals("Version: 1.0", ((TextView) screen.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void menuRateOpensTheStoreOrTheWebPageWhereNoStoreAppIs() {
        Application app = RuntimeEnvironment.getApplication();
        SongPlayActivity a = startPlayer();
        shadowOf(a).clickMenuItem(R.id.item_rate);
        // By default Robolectric does not check that anything can handle a started intent, so the
        // store link goes out first; it is recorded on the application's shadow, not the
        // activity's.
        assertEquals("market://details?id=com.evnorix", shadowOf(app).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.evnorix";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // checkActivities(true) makes startActivity throw for any intent that nothing resolves.
        // The store link then fails, and the app must fall back to the web page, which the browser
        // entry registered above can handle.
        shadowOf(app).checkActivities(true);
        shadowOf(a).clickMenuItem(R.id.item_rate);
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuMoreFeedbackAndShareOpenTheirPages() {
        Application app = RuntimeEnvironment.getApplication();
        SongPlayActivity a = startPlayer();
        shadowOf(a).clickMenuItem(R.id.item_more);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
                shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf(a).clickMenuItem(R.id.item_feedback);
        // Feedback is started from the application context with FLAG_ACTIVITY_NEW_TASK, so it is
        // read from the application's shadow.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Feedback on Evnorix", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(a).clickMenuItem(R.id.item_share);
        // Share wraps its send intent in a chooser, and the intent that carries the text is the
        // chooser's EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.evnorix"));
    }

    @Test
    public void menuUpdateSaysTheAppIsUpToDate() throws Exception {
        SongPlayActivity a = startPlayer();
        shadowOf(a).clickMenuItem(R.id.item_update);
        AlertDialog found = null;
        // The update dialog does not appear at once, so each round sleeps 100 ms and then runs the
        // main looper, for at most 50 rounds, which is 5 s.
        for (int waited = 0; found == null && waited < 50; waited++) {
            Thread.sleep(100);
            idle(0);
            found = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("You have the latest version (1.0).", shadowOf(found).getMessage().toString());
    }

    @Test
    public void backOpensTheExitDialogWhereNoStaysAndYesReleasesAndCloses() {
        SongPlayActivity a = startPlayer();
        // Playing first lets the test check that choosing No leaves playback running.
        a.playButton.performClick();
        a.onBackPressed();
        androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
        assertTrue(a.mediaPlayer.isPlaying());

        // The field is kept before Yes because Yes sets it to null; the old player is then checked
        // for END, the state MediaPlayer enters after release.
        MediaPlayer player = a.mediaPlayer;
        a.onBackPressed();
        exit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(a.mediaPlayer);
        assertTrue(a.isFinishing());
    }
}
