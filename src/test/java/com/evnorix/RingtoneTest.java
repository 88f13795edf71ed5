/*
 * Robolectric tests of the runtime permission request at start and of the ringtone dialog. Each
 * dialog choice copies the current song's asset under external storage at media/ringtone, inserts
 * a media row for the copy, and sets that row as the default ringtone, the alarm or a picked
 * contact's ringtone. A FakeProvider under MediaStore.AUTHORITY records the inserts, and choose
 * drives the dialog.
 */
package com.evnorix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** Permissions, and the current song set as ringtone, alarm or a contact's ringtone. */
public class RingtoneTest extends HostTest {
    /**
     * These are the four runtime permissions in the order the player asks for them. WRITE_SETTINGS
     * is not among them because requestAppPermissions never requests it.
     */
    static final String[] RUNTIME = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};
    FakeProvider media;

    @Before
    public void hostMediaProvider() {
        media = Robolectric.setupContentProvider(FakeProvider.class, MediaStore.AUTHORITY);
    }

    static SongPlayActivity startWithPermissions() {
        // The permissions are granted before the activity starts, so its check finds none missing
        // and sends no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RUNTIME);
        return startPlayer();
    }

    static void choose(SongPlayActivity a, int choice) {
        a.setRingtoneButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is ringtone, 1 is alarm and 2 is contact. The choice takes effect only when the
        // positive button is clicked.
        shadowOf(dialog).clickOnItem(choice);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work and toasts that the choice posted to the main looper.
        idle(0);
    }

    /** The first row that the app inserts for a copy: the host's media URI for its path. */
    static Uri firstRowFor(File copy) {
        // FakeProvider numbers inserts from 1, so the first copy's row is the media URI for its
        // path with id 1.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath()), 1);
    }

    static File copyOf(String song) {
        return new File(Environment.getExternalStorageDirectory(), "media/ringtone/" + song);
    }

    @Test
    public void startAsksForRuntimePermissionsAndSendsToTheWriteSettingsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // WRITE_SETTINGS is allowed through app ops, not a runtime grant. MODE_ERRORED makes the
        // app see it as refused, so the app opens the settings screen.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        SongPlayActivity a = startPlayer();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Nothing is granted, so all four permissions are asked for with request code 20.
        assertEquals(20, asked.requestCode);
        assertArrayEquals(RUNTIME, asked.requestedPermissions);
        Intent settings = shadowOf(a).getNextStartedActivity();
        // Other activities may be started first, so intents are skipped until the write-settings
        // one appears.
        while (!Settings.ACTION_MANAGE_WRITE_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(a).getNextStartedActivity();
        }
        assertEquals("package:com.evnorix", settings.getDataString());
    }

    @Test
    public void aRefusedPermissionShowsThePermissionsText() {
        SongPlayActivity a = startPlayer();
        // One denied result among four makes the whole answer a refusal, so the text stored by
        // requestAppPermissions is shown instead of onPermissionsGranted being called.
        a.onRequestPermissionsResult(20, RUNTIME, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(a.getString(R.string.runtime_permissions_txt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsTheSongAsTheDefaultRingtone() throws Exception {
        SongPlayActivity a = startWithPermissions();
        assertNull(shadowOf(a).getLastRequestedPermission());
        choose(a, 0);
        File copy = copyOf("Arjun Maya BG Theme.mp3");
        // The copy's byte length equals the asset's, which shows the whole file was copied.
        assertEquals(a.getAssets().openFd("Arjun Maya BG Theme.mp3").getLength(), copy.length());
        ContentValues row = media.inserted.get(0);
        assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("Arjun Maya BG Theme", row.getAsString(MediaStore.MediaColumns.TITLE));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(firstRowFor(copy), RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsTheSongAsTheDefaultAlarm() {
        SongPlayActivity a = startWithPermissions();
        // Moves to the second song, so the alarm is set from it.
        a.nextButton.performClick();
        choose(a, 1);
        File copy = copyOf("Tujhe Pyar Karte Karte.mp3");
        assertTrue(copy.exists());
        assertEquals(firstRowFor(copy), RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_ALARM));
        // Setting the alarm leaves the default ringtone unset.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Alarm Ringtone set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSongFileThatCannotBeOpenedIsNotCopiedAndTheAppStays() {
        SongPlayActivity a = startWithPermissions();
        // Names an asset that does not exist. The test passes only if no copy appears and no
        // exception escapes.
        a.currentSongFile = "Gone.mp3";
        choose(a, 0);
        assertFalse(copyOf("Gone.mp3").exists());
    }

    @Test
    public void withoutPermissionsNothingIsSetAndAMessageSaysSo() {
        SongPlayActivity a = startPlayer();
        // Without permissions, nothing is copied or inserted, and only the message is shown.
        choose(a, 0);
        assertFalse(copyOf("Arjun Maya BG Theme.mp3").exists());
        assertTrue(media.inserted.isEmpty());
        assertEquals("Not able to set ringtone. Please enable permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assignsTheSongToThePickedContact() {
        FakeProvider contacts = Robolectric.setupContentProvider(FakeProvider.class, ContactsContract.AUTHORITY);
        // This is the contact row that the picked URI resolves to, id 7 with lookup key lk7, from
        // which the lookup URI to update is built.
        contacts.row = Map.of(ContactsContract.Contacts._ID, 7L,
                ContactsContract.CommonDataKinds.Phone.NUMBER, "5551234",
                ContactsContract.Contacts.LOOKUP_KEY, "lk7");
        SongPlayActivity a = startWithPermissions();
        choose(a, 2);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // Feeds the pick result back as if contact 7 had been chosen.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        File copy = copyOf("Arjun Maya BG Theme.mp3");
        assertTrue(copy.exists());
        // The contact is updated through its lookup URI, with CUSTOM_RINGTONE set to the copy's
        // first media row.
        assertEquals(ContactsContract.Contacts.getLookupUri(7, "lk7"), contacts.updatedUris.get(0));
        assertEquals(firstRowFor(copy).toString(),
                contacts.updated.get(0).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Contact ringtone set successfully.", ShadowToast.getTextOfLatestToast());
    }
}
