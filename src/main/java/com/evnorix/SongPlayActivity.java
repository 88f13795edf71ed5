/*
 * Runs a one-screen music player over MP3 files bundled as app assets, with banner and
 * interstitial ads, a falling-leaf background animation, and options to make the current track the
 * phone ringtone, the alarm sound or one contact's ringtone. onCreate builds the playlist from the
 * asset list, fills the song list and gives this activity to the listener classes for the buttons
 * and list taps, which reach back through its public fields and methods. currentSongFile is the
 * shared state: selectSong sets it, and playSong, onCompletion, setAsRingtone and onActivityResult
 * all read it. The one MediaPlayer is paused and resumed by lifecycle and audio-focus callbacks,
 * each with its own flag, and onDestroy stops the spawn timer, gives back audio focus, releases
 * the locks and frees the player.
 */
package com.evnorix;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.NextClickListener;
import app.player.PlayClickListener;
import app.player.PreviousClickListener;
import app.player.RepeatClickListener;
import app.player.RingtoneClickListener;
import app.player.RuntimePermissionsActivity;
import app.player.SongAdapter;
import app.player.SongCard;
import app.player.SongClickListener;
import app.player.SongsManager;
import app.player.Utilities;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SongPlayActivity extends RuntimePermissionsActivity implements android.media.MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, AudioManager.OnAudioFocusChangeListener {
    //Variable declarations start
    public ImageButton playButton;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public ImageButton repeatButton;
    public ImageButton setRingtoneButton;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public MediaPlayer mediaPlayer;
    public SeekBar progressBar;
    public Utilities songHelper;
    /**
     * Created while the activity is built on the main thread, so posted runnables touch views
     * safely. It carries the progressUpdater loop every 100 ms.
     */
    public final Handler handler = new Handler();
    public RelativeLayout mainLayout;
    public View rootView;
    public TextView songTitleView;
    /**
     * spawnHandler picks one of these six drawables at random for each new falling view.
     */
    public final int[] leafDrawables = {com.evnorix.R.drawable.leaf1, com.evnorix.R.drawable.leaf2, com.evnorix.R.drawable.leaf3, com.evnorix.R.drawable.leaf4, com.evnorix.R.drawable.leaf5, com.evnorix.R.drawable.flower};
    /**
     * Holds each falling view from the moment spawnHandler adds it until its animation ends and
     * animateView's end listener removes it.
     */
    public final ArrayList<View> fallingViews = new ArrayList<View>();
    /**
     * Filled in pixels in onCreate. Its right edge bounds the random sideways drift and its bottom
     * sets the fall distance in animateView.
     */
    public final Rect displayRect = new Rect();
    /**
     * Turns dp sizes into pixels. For example, density 2.0 makes a leaf 60 px square and starts it
     * 300 px above its layout position.
     */
    public float density;
    /**
     * Set only by the exit dialog's Yes button, so that onPause does not try to pause a player
     * that is being released.
     */
    public boolean exiting = false;
    /**
     * onPause reads screen state from it and builds the wake lock from it.
     */
    public PowerManager pm;
    /**
     * Created on the first screen-off pause and reused after that. onDestroy re-enables the
     * keyguard through it.
     */
    public KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Created on the first screen-off pause and released in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Runs SpawnTimerTask off the UI thread until onDestroy cancels it.
     */
    public Timer timer;
    public int lastPosition;
    public int savedPosition = 0;
    public int pendingPosition;
    /**
     * Index of the item picked in openRingtoneDialog: 0 for ringtone, 1 for alarm, 2 for a
     * contact.
     */
    public int dialogChoice = 0;
    /**
     * True only while playback is stopped because audio focus was lost. onAudioFocusChange
     * restarts playback on regain only when this is set, so a track the user paused stays paused.
     */
    public boolean pausedByFocus = false;
    public SongsManager songListBuilder = new SongsManager();
    /**
     * Name of the asset that playSong opens and that the ringtone paths copy. It starts as a fixed
     * bundled file, so a track can play or be copied before any selection.
     */
    public String currentSongFile = "Arjun Maya BG Theme.mp3";
    /**
     * Request code for the contact picker. onActivityResult acts only on code 0, so both must stay
     * equal.
     */
    public int ringtoneRequestCode = 0;
    /**
     * Index into songs of the current track. onCompletion advances it and wraps it.
     */
    public int songIndex = 0;
    /**
     * When true, onCompletion replays the same file instead of moving on.
     */
    public boolean repeatOn = false;
    /**
     * One map per track, each read through the "songTitle" key. Card i in the list shows entry i.
     */
    public ArrayList<HashMap<String, String>> songs = new ArrayList<HashMap<String, String>>();
    /**
     * A loaded interstitial can be shown only once, so each onAdClosed callback loads a new one.
     */
    public InterstitialAd interstitialAd;
    //Variable declarations end

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.evnorix.R.layout.activity_song_play);
        Context context = getApplicationContext();
        String appId = getString(R.string.app_ad_unit_id);
        // The ads SDK is set up with the app id before any banner or interstitial request is made.
        MobileAds.initialize(context, appId);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();


        // Requests from the device with this id are served test ads.
        builder.addTestDevice("E7F5C4A1996C0E184BC21A06EA773198");


        // The same request is used for the banner and for the first interstitial load.
        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);


        interstitialAd = new InterstitialAd(this);
        String adUnitId = this.getString(R.string.interstitial_ad_unit_id_text_image);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(adRequest);
        mainLayout = findViewById(R.id.main_layout);
        Display display = getWindowManager().getDefaultDisplay();
        // getRectSize gives the usable display size in pixels, which drives the leaf travel
        // distances.
        display.getRectSize(displayRect);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        density = metrics.density;
        timer = new Timer();
        // Spawns the first leaf at once and then one every 5000 ms, until onDestroy cancels it.
        timer.schedule(new SpawnTimerTask(), 0, 5000);

        songTitleView = findViewById(R.id.songTitle);
        songHelper = new Utilities(getApplicationContext());
        progressBar = findViewById(R.id.songProgressBar);
        currentTimeView = findViewById(R.id.songCurrentDurationLabel);
        totalTimeView = findViewById(R.id.songTotalDurationLabel);
        playButton = findViewById(R.id.btnPlay);
        previousButton = findViewById(R.id.btnPrev);
        nextButton = findViewById(R.id.btnNext);
        repeatButton = findViewById(R.id.btnRepeat);
        setRingtoneButton = findViewById(R.id.btnSetRingtone);
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        String[] assetsList;
        AssetManager am = getResources().getAssets();
        try {
            // An empty path lists the root of the assets folder. If listing fails, null is passed
            // on to getPlayList.
            assetsList = am.list("");
        } catch (IOException e) {
            e.printStackTrace();
            assetsList = null;
        }

        // The playlist is fixed for the life of the activity. The card list below and every index
        // into songs depend on it.
        songs = songListBuilder.getPlayList(assetsList);


        RecyclerView recList = findViewById(R.id.card_recycler_view);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recList.setLayoutManager(llm);
        // This is the only player instance. playSong resets it for each track instead of creating
        // a new one.
        mediaPlayer = new MediaPlayer();

        // Get the Audio Focus
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Later gains and losses of focus arrive at onAudioFocusChange, which pauses and resumes
        // this activity's player.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        ArrayList<SongCard> cardList = new ArrayList<SongCard>();
        // One card per playlist entry, in playlist order, so a tapped card's position can be used
        // as an index into songs.
        for (int i = 0; i < this.getSongTitles().length; i++) {
            SongCard s = new SongCard();
            s.title = getSongTitles()[i];
            cardList.add(s);
        }

        SongAdapter sa = new SongAdapter(cardList);
        recList.setAdapter(sa);
        // Taps on list rows go to SongClickListener, which holds a reference to this activity.
        recList.addOnItemTouchListener(new SongClickListener(this));

        //Click listener
        playButton.setOnClickListener(new PlayClickListener(this));

        previousButton.setOnClickListener(new PreviousClickListener(this));

        nextButton.setOnClickListener(new NextClickListener(this));

        setRingtoneButton.setOnClickListener(new RingtoneClickListener(this));

        repeatButton.setOnClickListener(new RepeatClickListener(this));

        progressBar.setOnSeekBarChangeListener(this);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(this);
        }

        // The same five permissions are asked for here, in setAsRingtone and in onActivityResult.
        String[] permissions = {
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
        };
        // request the runtime permissions while the application starts.
        requestAppPermissions(permissions, R.string.runtime_permissions_txt, 20);

        // WRITE_SETTINGS is not granted through the runtime dialog. From Android M on, the app
        // must be switched on in the system's modify-settings screen, which this opens when
        // Settings.System.canWrite is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "Please Enable and press back", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI opens the settings entry for this app and not the general list.
                intent.setData(Uri.parse("package:" + this.getApplication().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            }
        }

    }

    /**
     * Function to play a song
     *
     * @param songIndex - index of song
     */
    public final void playSong(int songIndex) {
        try {
            if (mediaPlayer == null) {
                return;
            }

            // reset returns the player to its idle state, which is required before setDataSource
            // can be called again for the next track.
            mediaPlayer.reset();

            // songIndex only picks the title that is shown, and it must lie within songs. The
            // audio comes from currentSongFile.
            String songName = songs.get(songIndex).get("songTitle");

            // Titles longer than 25 characters are cut. A 30-character title shows its first 25
            // characters followed by "...".
            if (songName.length() > 25) {
                songTitleView.setText(songName.substring(0, 25) + "...");
            } else {
                songTitleView.setText(songName);
            }

            try {
                AssetManager assetManager = getAssets();
                // openFd reads an asset stored uncompressed in the package. If it fails, the error
                // is swallowed, and the prepare call below then throws and only a stack trace is
                // printed.
                AssetFileDescriptor afd = assetManager.openFd(currentSongFile);
                // The start offset and length select this asset's bytes inside the package file
                // that the descriptor points into.
                mediaPlayer.setDataSource(
                        afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength()
                );
                // The descriptor can be closed as soon as setDataSource returns.
                afd.close();
            } catch (Exception e) {
            }

            try {
                // Preparing the mediaPlayer for playing the song
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Changing Button Image to pause image
                playButton.setImageResource(com.evnorix.R.mipmap.pause);

                progressBar.setProgress(0);
                // The bar runs from 0 to 100, the scale that progressUpdater and
                // onStopTrackingTouch both use.
                progressBar.setMax(100);

                // Updating progress bar
                handler.postDelayed(progressUpdater, 100);
            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }

    }

    // Runnable that updates the time labels and the progress bar
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // With no player, both values stay 0 and the labels and bar show zero. This lets the
            // loop keep running after onDestroy or the exit dialog sets mediaPlayer to null.
            long total = 0;
            long current = 0;
            if (mediaPlayer != null) {
                total = mediaPlayer.getDuration();
                current = mediaPlayer.getCurrentPosition();
            }

            totalTimeView.setText("" + songHelper.milliSecondsToTimer(total));
            currentTimeView.setText("" + songHelper.milliSecondsToTimer(current));

            // songHelper turns the position and the duration into the bar value. Both are in
            // milliseconds.
            int progress = songHelper.getProgressPercentage(current, total);
            // Updating progress bar
            progressBar.setProgress(progress);

            // Running this thread after 100 milliseconds
            handler.postDelayed(this, 100);
        }
    };

    /**
     * While true, onResume does not restart playback, even after a lifecycle pause.
     */
    public boolean ignoreResume = false;


    /**
     * Handler that adds a random falling leaf view on the UI thread
     */
    public final Handler spawnHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // nextInt(6) gives 0 to 5, so all six drawables can be chosen.
            int rdm = new Random().nextInt(leafDrawables.length);
            Drawable randomLeaf = getResources().getDrawable(leafDrawables[rdm]);
            LayoutInflater inflater = LayoutInflater.from(SongPlayActivity.this);
            // With a null parent, the XML layout parameters are dropped. addView then gives the
            // view RelativeLayout default parameters, which makes the cast below valid.
            ImageView animatedImage = (ImageView) inflater.inflate(R.layout.ani_image_view, null);
            animatedImage.setImageDrawable(randomLeaf);
            mainLayout.addView(animatedImage);
            fallingViews.add(animatedImage);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animatedImage.getLayoutParams();
            // The top margin of -150 dp starts the leaf above the visible area. The left margin is
            // a fixed 100 px.
            lp.setMargins(100, (int) (-150 * density), 200, 200);
            // Each leaf is a 30 dp square, for example 90 px at density 3.0.
            lp.height = lp.width = (int) (30 * density);

            animateView(animatedImage);
        }
    };


    /**
     * Animates a view falling and rotating down the screen
     */
    public final void animateView(final ImageView v) {
        v.setPivotX(v.getWidth() / 2);
        v.setPivotY(v.getHeight() / 2);

        // Start delays of 0 to 5999 ms keep leaves that spawn close together from falling in step.
        int rndTime = new Random().nextInt(6000);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Each fall lasts 10 s. The accelerate interpolator makes the leaf start slowly and speed
        // up.
        valueAnimator.setDuration(10000);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setStartDelay(rndTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Math.random() * 101 truncates to 0..100, so the final rotation is between 50 and 150
            // degrees, reached as the fraction goes to 1.
            final int rotDirection = (int) (Math.random() * 101) + 50;//random value
            // This is a value from 0 to displayRect.right - 1, and the leaf drifts by that amount
            // minus 40 px. On a 1080 px wide display, a draw of 500 moves it 460 px right by the
            // end.
            final int translateHorizontally = new Random().nextInt(displayRect.right);//random value

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                v.setRotation(rotDirection * value);
                v.setTranslationX((translateHorizontally - 40) * value);
                // The fall distance is the display height plus 200 dp. With bottom 1920 and
                // density 2.0, the leaf travels 2320 px and ends below the screen.
                v.setTranslationY(((float) displayRect.bottom + (200 * density)) * value);
            }


        });
        // A leaf that has fallen below the screen is taken off the layout.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is dropped from the layout and from fallingViews together, so the list
                // tracks only leaves still on screen.
                mainLayout.removeView(v);
                fallingViews.remove(v);
            }
        });
        valueAnimator.start();
    }

    /**
     * Timer task that asks the UI handler to spawn a falling view
     */
    public class SpawnTimerTask extends TimerTask {
        @Override
        public void run() {
            // send a empty message to Handler for running tasks in UI thread
            spawnHandler.sendEmptyMessage(1);
        }
    }


    /**
     * Function to set the selected song
     *
     * @param selectedSongID - Index of song
     */
    public final void selectSong(int selectedSongID) {
        // The asset name is the title plus ".mp3", so titles must match asset names without their
        // extension. This does not start playback. playSong must be called afterwards.
        currentSongFile = songs.get(selectedSongID).get("songTitle") + ".mp3";
    }

    /**
     * Inflate an options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Loads the menu whose item ids onOptionsItemSelected handles.
        MenuInflater mi = getMenuInflater();
        mi.inflate(com.evnorix.R.menu.menu, menu);
        return true;
    }

    /**
     * When user starts moving the progress handler
     * */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * When user stops moving the progress handler
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        handler.removeCallbacks(progressUpdater);
        // The target position is computed only while the player is playing. Otherwise 0 is passed
        // to seekTo.
        int totalDuration = 0;
        int currentPosition = 0;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            totalDuration = mediaPlayer.getDuration();
            // songHelper turns the bar value on the 0–100 scale back into milliseconds of the
            // current track.
            currentPosition =  songHelper.progressToTimer(seekBar.getProgress(), totalDuration);
        }
        // forward or backward to certain seconds
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(currentPosition);
        }

        // update timer progress again
        handler.postDelayed(progressUpdater, 100);


    }

    /**
     * The position is applied only when the drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    /**
     * Exit function while user trying to go back
     */
    @Override
    public void onBackPressed() {
        // When interstitialAd.isLoaded() is true, the exit dialog is not opened here. The callback
        // registered below opens it after building a fresh request.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // If an ad is ready, it is shown and the exit dialog waits for it to close.
            Log.d("ads while exit", "ads success");
            interstitialAd.show();
        } else {
            Log.d("ads while exit", "ads fails");

            // With no ad loaded, the dialog opens at once and no ad is shown.
            showExitDialog();
        }
        // setAdListener replaces any earlier listener, so whichever menu action or back press came
        // last decides what happens when the ad closes.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest.Builder builder = new AdRequest.Builder();

                builder.addTestDevice("E7F5C4A1996C0E184BC21A06EA773198");
                AdRequest adRequest = builder.build();
                // A shown interstitial cannot be shown again, so a new one is loaded for the next
                // back press or contact-menu tap.
                interstitialAd.loadAd(adRequest);

                showExitDialog();            }
        });

    }

    /**
     * function to get array of song names
     * returns the array
     */
    public final String[] getSongTitles() {
        // Returns an empty array when songs is empty. Index i matches songs index i.
        String[] temp = new String[songs.size()];
        for (int i = 0; i < songs.size(); i++) {
            temp[i] = songs.get(i).get("songTitle");
        }
        return temp;
    }

    /**
     * Asks the user to confirm leaving. Yes stops the progress loop, frees the player and finishes
     * the activity. No only closes the dialog.
     */
    public final void showExitDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertbox = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertbox.setTitle(getText(R.string.app_name));
        alertbox.setIcon(R.mipmap.ic_launcher);
        alertbox.setMessage("Do you want to exit?");
        // The dialog can be closed only by its buttons, not by back or an outside tap.
        alertbox.setCancelable( false );
        alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before finish, so the onPause that finish triggers skips its pause branch.
                exiting = true;
                // The loop is removed before release so that it never queries a released player.
                handler.removeCallbacks(progressUpdater);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    // Setting this to null makes onDestroy, the progress loop and the focus
                    // handler skip the player.
                    mediaPlayer = null;
                }

                finish();

            }
        });

        alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertbox.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen state picks one of two paths. With the screen on, the app is leaving the
        // foreground, so music pauses. With the screen off, music keeps playing and the device is
        // kept awake.
        boolean isScreenOn = pm.isScreenOn();
        if (!exiting && isScreenOn) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // This flag lets onResume restart only the playback that this pause stopped.
                pausedByLifecycle = true;
                playButton.setImageResource(com.evnorix.R.mipmap.play);
            }
        }


        if (!isScreenOn) {
            // Screen is off. onDestroy enables the keyguard again and releases the wake lock.
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // The keyguard lock is made once and reused on later screen-off pauses.
            if (keyguardLock == null) {
                keyguardLock = km.newKeyguardLock("MyKeyguardLock");
            }
            keyguardLock.disableKeyguard();
            if (wakeLock == null) {
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken.
                // ON_AFTER_RELEASE keeps it on for a short while after release.
                wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
                // One release undoes every acquire.
                wakeLock.setReferenceCounted(false);
            }
            // Acquired with no timeout, so it is held until onDestroy. Repeated screen-off pauses
            // still need only that one release.
            wakeLock.acquire();
        }
    }

    /**
     * Set by onPause when it stops playback with the screen on. onResume reads it and clears it.
     */
    public boolean pausedByLifecycle = false;

    /**
     * Activity on resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only when onPause stopped it and ignoreResume is false.
        if (pausedByLifecycle && mediaPlayer != null && !ignoreResume) {
            mediaPlayer.start();
            playButton.setImageResource(com.evnorix.R.mipmap.pause);
        }
        // Cleared on every resume, so an older pause can never restart playback later.
        pausedByLifecycle = false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // This is final so the ad-close callback below can start the same intent.
        final Intent i;
        switch (item.getItemId()) {
            case R.id.item_contact:

                // Same pattern as onBackPressed: a ready ad is shown first, and the contact screen
                // opens when it closes. Otherwise the screen opens at once.
                i = new Intent(this, ContactActivity.class);
                if(interstitialAd != null && interstitialAd.isLoaded() ){
                    Log.d("ads while Contact", "ads success");
                    interstitialAd.show();
                } else{
                    Log.d("ads while Contact", "ads fails");

                    this.startActivity(i);
                }
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdRequest.Builder builder = new AdRequest.Builder();

                        builder.addTestDevice("E7F5C4A1996C0E184BC21A06EA773198");
                        AdRequest adRequest = builder.build();
                        interstitialAd.loadAd(adRequest);

                        // Loads a fresh ad and then opens the contact screen that was waiting
                        // behind the ad.
                        startActivity(i);    }
                });
                return true;
            case R.id.item_rate: {
                Utilities helper = songHelper;
                // songHelper holds an application context, and starting an activity from a
                // non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is set on both intents.
                String packageName = helper.context.getPackageName();
                try {
                    // The market: scheme is handled by the store app. When no app takes it,
                    // ActivityNotFoundException leads to the web address.
                    Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
                    rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    helper.context.startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    // Play Store app is missing, open the web page instead
                    Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    helper.context.startActivity(rateIntent);
                }
                return true;
            }
            case R.id.item_more:
                i = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(i);
                return true;
            case R.id.item_feedback:
                // The feedback flow is handled entirely by songHelper.
                songHelper.sendFeedback();
                return true;
            case R.id.item_share:
                i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");

                final Uri shareUri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());

                // The shared text is a fixed line followed by a newline and the store link to this
                // package.
                final String shareBody = "Evnorix - Android app on Google Play " + '\n' + shareUri.toString();

                i.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick which app receives the text.
                this.startActivity(Intent.createChooser(i, "Sharing Option"));
                return true;
            case R.id.item_update:
                // Checks the store listing for a newer version and reports the result in a dialog.
                AppUpdater appUpdater = new AppUpdater(this);

                appUpdater.setUpdateFrom(UpdateFrom.GOOGLE_PLAY); //Source of version info
                appUpdater.setDisplay(com.github.javiersantos.appupdater.enums.Display.DIALOG);
                appUpdater.setButtonDoNotShowAgain("");

                appUpdater.setCancelable(false);

                // A dialog also appears when the installed version is already current.
                appUpdater.showAppUpdated(true);

                //Initiate check
                appUpdater.start();
                return true;

        }

        // Item ids that match no case are still reported as handled.
        return true;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Code 0 is the contact picker started from openRingtoneDialog. RESULT_OK means a contact
        // was chosen, and data carries its URI.
        if (reqCode == 0 && resultCode == RESULT_OK) {


            String[] permissions = {
                    Manifest.permission.WRITE_SETTINGS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
            };
            boolean permGranted = requestAppPermissions(permissions, R.string.runtime_permissions_txt, 20);

            // Runtime permissions only exist from Android M on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below Android M, permissions are granted at install, so the check result is
                // overridden.
                permGranted = true;
            }

            if (permGranted) {
                // Reads the picked contact's row and uses its _ID to find its phone numbers.
                Cursor c = managedQuery(data.getData(), null, null, null, null);
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

                    // All phone rows of that contact are read. The copy, registration and update
                    // below run once for each number.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    while (phones.moveToNext()) {

                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        permissions = new String[]{
                                Manifest.permission.WRITE_SETTINGS,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS,
                        };
                        permGranted = requestAppPermissions(permissions, R.string.runtime_permissions_txt, 20);

                        // Runtime permissions only exist from Android M on
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            permGranted = true;
                        }
                        if (permGranted) {
                            ContentValues values = new ContentValues();
                            ContentResolver resolver = this.getContentResolver();
                            // The asset is copied to media/ringtone on external storage. mkdirs
                            // does nothing when the folder already exists.
                            File sdcard = Environment.getExternalStorageDirectory();
                            String path = sdcard.getAbsolutePath() + "/media/ringtone";
                            new File(path).mkdirs();
                            File file = new File(path, currentSongFile); //Get file path
                            AssetFileDescriptor afd = null;
                            try {
                                afd = getAssets().openFd(currentSongFile);
                            } catch (Exception e) {
                            }
                            // If the asset cannot be opened, nothing is copied, and file.exists
                            // then depends on a copy left by an earlier run.
                            if (afd != null) {
                                // Closing the input stream closes afd too.
                                try (FileInputStream is = afd.createInputStream();
                                     FileOutputStream os = new FileOutputStream(file)) {
                                    byte[] buffer = new byte[1024];
                                    int count;
                                    while ((count = is.read(buffer)) != -1) {
                                        os.write(buffer, 0, count);
                                    }
                                } catch (IOException e) {
                                }
                            }


                            if (file.exists()) {


                                // Any earlier media row for this path is deleted first, so the
                                // insert below does not leave two rows for one file.
                                resolver.delete(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
                                Uri newUri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI;
                                // Looking up the number gives the contact id and lookup key, which
                                // together form a lookup URI that still finds the contact if its
                                // id changes.
                                newUri = Uri.withAppendedPath(newUri, phoneNumber);
                                String[] projection = new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LOOKUP_KEY};
                                Cursor cursor = this.getContentResolver().query(newUri, projection,
                                        null, null, null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        cursor.moveToFirst();
                                        long id1 = cursor.getLong(0);
                                        String lookupKey = cursor.getString(1);
                                        Uri contactUri = ContactsContract.Contacts.getLookupUri(id1, lookupKey);
                                        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                        values.put(MediaStore.MediaColumns.TITLE, currentSongFile);
                                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

                                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                        // The copied file is registered as a ringtone. Its new
                                        // content URI becomes the contact's CUSTOM_RINGTONE value.
                                        Uri ringtoneUri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
                                        if (ringtoneUri != null) {
                                            String ringtoneUri1 = ringtoneUri.toString();
                                            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri1);
                                            Log.e("Uri String for " + ContactsContract.Contacts.CONTENT_URI, ringtoneUri1);
                                            // Writes the ringtone URI to the contact that matches
                                            // this phone number.
                                            resolver.update(contactUri, values, null, null);
                                            Toast.makeText(this, "Contact ringtone set successfully.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    cursor.close();
                                }

                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Not able to set ringtone. Please enable permission", Toast.LENGTH_LONG).show();
                        }

                    }
                    // The cursor from managedQuery is left to the activity, and only this one is
                    // closed here.
                    phones.close();
                }
            }

        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // The button goes back to the play icon first, so it is correct in the branch that does
        // not start a new track.
        playButton.setImageResource(com.evnorix.R.mipmap.play);
        // Automatic advance ends after one particular asset name, and a message is shown instead.
        boolean stopsAfterThisSong = currentSongFile.equalsIgnoreCase("Tujhe Pyar Karte Karte.mp3");
        if (repeatOn) {

            // currentSongFile has not changed, so playSong reopens the same asset.
            playSong(songIndex);
        } else if(!stopsAfterThisSong){

            // After the last song comes the first. The file name is set before playSong because
            // playSong opens currentSongFile, not the index it is given.
            songIndex = (songIndex + 1) % songs.size();
            selectSong(songIndex);
            playSong(songIndex);
        }else{
            songHelper.showMessage("text");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * Offers three uses for the current track. Proceed dispatches on dialogChoice: 2 starts the
     * contact picker, whose result is handled in onActivityResult, and 0 or 1 call setAsRingtone
     * with the ringtone or alarm type.
     */
    public final void openRingtoneDialog() {
        final CharSequence[] choices = {"Set as a Ringtone", "Set as an Alarm", "Assign to a Contact"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select option");
        // The first item is shown as checked when the dialog opens. Tapping an item only records
        // its index.
        builder.setSingleChoiceItems(choices, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogChoice = which;
            }
        });
        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent;
                if (dialogChoice == 2) {
                    intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // ringtoneRequestCode is 0, the code that onActivityResult checks for.
                    startActivityForResult(intent, ringtoneRequestCode);
                } else if (dialogChoice == 0) {
                    int ringtoneType = RingtoneManager.TYPE_RINGTONE;
                    setAsRingtone(ringtoneType);


                } else if (dialogChoice == 1) {
                    int ringtoneType = RingtoneManager.TYPE_ALARM;
                    setAsRingtone(ringtoneType);
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog singleChoiceAlertDialog = builder.create();
        singleChoiceAlertDialog.show();
    }

    /**
     * Copies the current asset to external storage, registers it in the media store and makes it
     * the system default sound for the given RingtoneManager type.
     */
    public final void setAsRingtone(int ringtoneType) {
        String[] permissions = {
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
        };
        boolean permGranted = requestAppPermissions(permissions, R.string.runtime_permissions_txt, 20);

        // Runtime permissions only exist from Android M on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            permGranted = true;

        if (permGranted) {
            File sdcard = Environment.getExternalStorageDirectory();
            String path = sdcard.getAbsolutePath() + "/media/ringtone";
            new File(path).mkdirs();
            String currentSongDispNam = currentSongFile;
            // split takes a regular expression, in which the dot matches any character. A limit of
            // 2 keeps the text before the first match, so "Song.mp3" gives "Song".
            String[] words = currentSongDispNam.split(".mp3", 2); // To skip .mp3 from file name
            currentSongDispNam = words[0];
            // The file keeps the full name with its extension. Only the media title leaves the
            // extension out.
            final File file = new File(path, currentSongFile); //Get file path
            ContentResolver resolver = getApplicationContext().getContentResolver();
            AssetFileDescriptor afd = null;
            try {
                afd = getAssets().openFd(currentSongFile);
            } catch (Exception ignored) {
            }
            if (afd != null) {
                // Closing the input stream closes afd too.
                try (FileInputStream is = afd.createInputStream();
                     FileOutputStream os = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                }
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, currentSongDispNam);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            // If the copy failed and no file exists, the size recorded is 0.
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
            // The entry is marked usable as ringtone, notification and alarm, and left out of
            // music lists.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            try {
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

                // An existing row for the same path is deleted first, so repeated calls leave a
                // single entry.
                getApplication().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);


                Uri newUri = resolver.insert(uri, values);
                RingtoneManager ringtoneManager = new RingtoneManager(getApplicationContext());
                Uri validRingoneUri = RingtoneManager.getValidRingtoneUri(getApplicationContext());
                if (validRingoneUri != null)
                    ringtoneManager.setStopPreviousRingtone(true);
                // Changing a system default needs the write-settings grant that onCreate asks for.
                // Without it an exception is thrown, and the catch below reports it.
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), ringtoneType, newUri);

                // Any other type gets the alarm message.
                if (ringtoneType == RingtoneManager.TYPE_RINGTONE) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Ringtone set successfully", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Alarm Ringtone set successfully", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                        R.string.runtime_permissions_txt,
                        Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("ENABLE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        intent.setAction(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the
                        // back stack and the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                });
                snackbar.show();

            }
        } else {
            Toast.makeText(getApplicationContext(), "Not able to set ringtone. Please enable permission", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops future spawn ticks.
        timer.cancel();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        if (keyguardLock != null) {
            // Undoes the keyguard change made while the screen was off.
            keyguardLock.reenableKeyguard();
        }
        if (wakeLock != null) {
            // A single release is enough because the lock is not reference-counted.
            wakeLock.release();
        }
        if (mediaPlayer != null) {
            // Freeing the player and setting it to null makes the still-running progress loop see
            // no player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Works on a local copy so that every check in this call uses the same player reference.
        final MediaPlayer mp = mediaPlayer;
        // Focus-loss codes are negative and gain codes positive. Every kind of loss, including one
        // that would allow ducking, pauses playback.
        if (focusChange <= 0) {
            //LOSS_TRANSIENT can use either a voice call or route changes.
            if (mp != null && mp.isPlaying()) {
                pausedByFocus = true;
                mp.pause();
                playButton.setImageResource(com.evnorix.R.mipmap.play);
            }
        } else if (mp != null && pausedByFocus) {
            //Resume
            mp.start();
            pausedByFocus = false;
            playButton.setImageResource(com.evnorix.R.mipmap.pause);
        }
    }

    /**
     * Static entry point that opens this activity's ringtone options dialog.
     */
    public static void showRingtoneDialog(SongPlayActivity a) {
        a.openRingtoneDialog();
    }
}
