/*
 * Plays one audio file that was opened through a VIEW intent, in a small player screen. After
 * storage or audio-media permission is granted, initPlayer reads the intent, and ResolveSongTask
 * turns the content or file URI into a Song off the main thread. It tries the song database, then
 * the media index, then tags read from a resolved path, and finally a copy into the cache
 * directory. showSong passes the Song to updateSongInfo, which fills the labels and starts
 * PreparePlayerTask; once the DualMediaPlayer is prepared, playback starts under audio focus and
 * progressUpdater refreshes the seek bar every 250 ms while playing. The playerPrepared flag
 * guards player calls, and onStop releases the player and finishes unless inBackground or
 * keepPlaying is set.
 */
package com.elteren.player.music.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.elteren.music.video.player.R;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.music.data.models.Song;
import com.utility.DebugLog;

import app.database.DatabaseManager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import app.player.DualMediaPlayer;

import app.media.StorageUtils;

import task.PeriodicTask;

import app.util.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * DualMediaPlayer reports back through the listener methods here. Completion flips the play icon
 * and sets resumePending, and an error either re-prepares the same file or shows a toast.
 */
@SuppressLint("NonConstantResourceId")
public class FloatingPlayerActivity extends AppCompatActivity implements DualMediaPlayer.PlayerListener {

    @BindView(R.id.play_elapsed_time)
    TextView play_elapsed_time;
    @BindView(R.id.play_total_time)
    TextView play_total_time;
    @BindView(R.id.play_progress)
    AppCompatSeekBar play_progress;
    @BindView(R.id.play_play)
    ImageView play_play;
    @BindView(R.id.progress_loading)
    FrameLayout mProgressLoading;
    /**
     * Assigned in onCreate and read by the permission snackbar and by the resolve helpers, so it
     * is null until onCreate has run.
     */
    private Context context;
    @BindView(R.id.ivAlbumArt)
    ImageView ivAlbumArt;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvArtist)
    TextView tvArtist;

    @BindView(R.id.rlParent)
    View mainScreen;
    @BindView(com.yalantis.ucrop.R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;
    @BindView(R.id.cvContainer)
    CardView cardView;
    @BindView(R.id.cvImage)
    CardView cvImage;

    /**
     * Total length in the same units as player positions and the seek bar, so it doubles as the
     * seek bar maximum. It is replaced by the player's own duration when the stored value is
     * missing.
     */
    private long duration;
    private GreenDAOHelper dbHelper;
    /**
     * When true, onStop leaves the player running and does not finish the activity.
     */
    private boolean keepPlaying;
    private AudioManager audioManager;

    private DualMediaPlayer player;
    private Song currentSong;
    /**
     * Main-thread handler that carries the progressUpdater chain. startProgressUpdates recreates
     * it if it is ever null.
     */
    private Handler handler = new Handler();
    /**
     * Filled by copyToCacheFile from the provider's display name before the copy starts; fileSize
     * is filled the same way from the provider's size column.
     */
    String fileName = "";
    long fileSize = 0;

    /**
     * Only transient and permanent focus loss act, both by pausing. Gain and duck take no action,
     * so playback does not restart by itself after focus comes back.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    pausePlayback();
                    break;
            }
        }
    };

    /**
     * Cleared in onResume. onStop tears the player down and finishes only while this is false.
     */
    boolean inBackground = false;

    /**
     * Returns false when the player is not prepared, when focus is denied, or when the player
     * throws for its state. onPlay treats false as a reason to prepare the song again.
     */
    private boolean startPlayback() {
        if (!playerPrepared) {
            return false;
        }

        try {
            // The same listener object must be handed to abandonAudioFocus in releasePlayer, or
            // the focus request is not released.
            if (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                player.start();
                play_play.setImageResource(R.drawable.ic_pause_min);
                // Restarts the 250 ms refresh chain, because the chain stops itself whenever
                // isPlaying turns false.
                startProgressUpdates();
                return true;
            }
        } catch (IllegalStateException e) {
            DebugLog.logd(e);
        }

        return false;
    }

    /**
     * Fills the labels from the stored Song and then always re-prepares the player. Calling this
     * again therefore reloads the source, and playback starts from wherever the new preparation
     * places it.
     */
    private void updateSongInfo() {
        if (currentSong == null) {
            return;
        }

        duration = currentSong.duration;
        tvTitle.setText(currentSong.title);
        tvTitle.setSelected(true);
        tvArtist.setText(currentSong.artistName);
        play_total_time.setText(MediaUtils.formatDuration(duration));
        // The cast keeps the millisecond value as is for any realistic track; for example, 215000
        // becomes a maximum of 215000.
        play_progress.setMax((int) duration);

        preparePlayer(currentSong.getData());
    }

    /**
     * Creates the player and registers this activity as its listener only once, then reuses it.
     * playerPrepared is cleared before the task runs so that the controls stay inert until
     * preparation succeeds.
     */
    private void preparePlayer(@NonNull String path) {
        if (player == null) {
            player = new DualMediaPlayer(this);
            player.setListener(this);
        }
        playerPrepared = false;
        // A fresh task is built on each call because an AsyncTask instance can be executed only
        // once.
        new PreparePlayerTask().execute();
    }

    /**
     * True only between a successful prepare and the next release or re-prepare; every player
     * access checks it first.
     */
    private boolean playerPrepared = false;

    /**
     * Prepares currentSong.data on a worker thread. On success it fills in any missing duration
     * and starts playback; on failure it shows the unplayable toast.
     */
    public class PreparePlayerTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... unused) {
            return player.prepareSource(currentSong.data, true);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The activity may have been closed while the source was loading; touching views after
            // that point is skipped.
            if (isDestroyed() || isFinishing()) {
                return;
            }

            if (success) {
                playerPrepared = true;
                // Songs built from tags can carry 0 when the duration could not be parsed. In that
                // case the player's value, say 183000, is copied into the song, the total label
                // and the seek bar maximum.
                if (currentSong.duration <= 0 || currentSong.duration == 9999999) {
                    if (player.getDuration() > 0) {
                        currentSong.duration = player.getDuration();
                        duration = currentSong.duration;
                        play_total_time.setText(MediaUtils.formatDuration(duration));
                        play_progress.setMax((int) duration);
                    }
                }
                // Playback starts on its own once preparation succeeds, and does not wait for a
                // tap.
                startPlayback();
            } else {
                play_play.setImageResource(R.drawable.ic_play_min);
                MediaUtils.showToastResource(FloatingPlayerActivity.this, R.string.unplayable_file);
            }
        }

    }

    /**
     * Set when a track completes; the next tap on play consumes it and restarts the progress
     * chain.
     */
    private boolean resumePending;

    /**
     * Pausing does not cancel the progress chain directly; the chain ends on its next tick because
     * shouldRepeat then sees isPlaying as false.
     */
    private boolean pausePlayback() {
        if (!playerPrepared) {
            return false;
        }

        try {
            player.pause();
            play_play.setImageResource(R.drawable.ic_play_min);
            return true;
        } catch (IllegalStateException e) {
        }

        return false;
    }

    /**
     * Returns -1 as a sentinel for "unprepared" or "wrong state". Callers pass it on to labels and
     * seeks, where values under 1000 show the default position text.
     */
    private int getPlayerPosition() {
        if (!playerPrepared) {
            return -1;
        }

        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
        }

        return -1;
    }

    /**
     * Does nothing until a player exists. Audio focus is released together with the player.
     */
    private void releasePlayer() {
        if (player == null) {
            return;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        player.release();
        // The player field is kept rather than nulled, so a later preparePlayer skips creation and
        // calls prepareSource on this same instance.
        playerPrepared = false;
    }

    /**
     * Clearing every pending callback and message first keeps at most one updater chain alive. The
     * first refresh arrives 250 ms after the call.
     */
    public void startProgressUpdates() {
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(progressUpdater, 250);
    }

    /**
     * Catches every exception, including a null player, so that UI code can call this at any time.
     */
    private boolean isPlaying() {
        try {
            return playerPrepared && player.isPlaying();
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Refreshes the elapsed label and seek bar. scheduleNext reposts on the same handler, so
     * removing callbacks from that handler stops the chain.
     */
    private Runnable progressUpdater = new PeriodicTask() {

        @Override
        protected void doWork() {
            // An unprepared player yields -1, which falls into the default-label branch, and the
            // seek bar clamps the negative progress to its minimum.
            int position = getPlayerPosition();

            // Positions under one second show the default text; for example, 850 shows the
            // default, while 61000 is formatted by formatDuration.
            if (position < 1000) {
                play_elapsed_time.setText(R.string.default_position);
            } else {
                play_elapsed_time.setText(MediaUtils.formatDuration(position));
            }
            play_progress.setProgress(position);
        }

        @Override
        protected boolean shouldRepeat() {
            // The chain keeps reposting only while audio is actually playing, so it stops after a
            // pause, a completion or a release.
            return isPlaying();
        }

        @Override
        protected void scheduleNext() {
            handler.postDelayed(this, 250);
        }

    };

    /**
     * The initial maximum of 100 is only a placeholder until updateSongInfo sets the real
     * duration.
     */
    private void setupSeekBar() {
        play_progress.setProgress(0);
        play_progress.setMax(100);
        play_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the updater's own setProgress calls arrive with
                // fromUser false and so cause no feedback loop.
                if (fromUser) {
                    seekTo(progress);
                    play_elapsed_time.setText(MediaUtils.formatDuration(progress));
                }
            }
        });
    }

    /**
     * Returns the requested position even when nothing was prepared and no seek took place; -1
     * appears only when the player throws IllegalStateException.
     */
    private int seekTo(int position) {
        try {
            if (playerPrepared) {
                player.seekTo(position);
            }
            return position;
        } catch (IllegalStateException e) {
        }

        return -1;
    }

    /**
     * The database helper and the audio manager are fetched before handleIntent, because the
     * resolve task reads dbHelper and playback needs audioManager.
     */
    private void initPlayer() {
        dbHelper = DatabaseManager.getInstance().getGreenDAOHelper();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setupSeekBar();
        mProgressLoading.setVisibility(View.VISIBLE);
        handleIntent(getIntent());
    }

    /**
     * Runs on API levels below 33, after the storage permission request. A grant continues setup;
     * a denial shows the retry snackbar.
     */
    private void onStoragePermissionResult(Boolean granted) throws Exception {
        if (granted) {
            initPlayer();
        } else {
            showStoragePermissionDenied();
        }
    }

    /**
     * Runs on API 33 and above, after the audio-media request, with the same grant and denial
     * handling as the storage path.
     */
    private void onAudioPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            initPlayer();
        } else {
            showStoragePermissionDenied();
        }
    }

    /**
     * Errors from the permission stream are only logged, so setup never continues on that path.
     */
    private static void logStoragePermissionError(Throwable throwable) throws Exception {
        DebugLog.loge(throwable.getMessage());
    }

    private static void logAudioPermissionError(Throwable throwable) throws Exception {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * RxPermissions emits true only when every permission listed in the request is granted; below
     * API 33 that means both external storage permissions.
     */
    private void requestStoragePermission() {
        FloatingPlayerActivity activity = this;
        RxPermissions permissions = new RxPermissions(FloatingPlayerActivity.this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe((it) -> {
                activity.onStoragePermissionResult((Boolean) it);
            }, (it) -> {
                logStoragePermissionError((Throwable) it);
            });
        } else {
            permissions.request("android.permission.READ_MEDIA_AUDIO").subscribe((it) -> {
                activity.onAudioPermissionResult((Boolean) it);
            }, (it) -> {
                logAudioPermissionError((Throwable) it);
            });
        }
    }

    /**
     * Wired to the snackbar action, so each tap starts a fresh permission request.
     */
    private void onRetryPermission(View view) {
        requestStoragePermission();
    }

    /**
     * Shows a toast and a snackbar with a grant action that requests the permissions again.
     */
    public void showStoragePermissionDenied() {
        MediaUtils.showToastResource(context, R.string.lbl_alert_storage_permission_denied);
        FloatingPlayerActivity activity = this;
        Snackbar.make(mainScreen, getString(R.string.lbl_permission_storage_denied), -2).setActionTextColor(-16711936).setAction(getString(R.string.lbl_grant), (it) -> {
            activity.onRetryPermission(it);
        }).show();
    }

    /**
     * Rotations of 90 and 270 are written as landscape and 0 or 180 as portrait, and the
     * configuration is then pushed back into the resources.
     */
    public static void adjustOrientation(Activity context) {
        // For example, ROTATION_90 maps to -90 and is written as landscape, ROTATION_180 maps to
        // 180 and is written as portrait, and ROTATION_0 keeps 0 and is written as portrait.
        int rotate = context.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotate) {
            case Surface.ROTATION_90:
                degrees = -90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 90;
                break;
        }

        Configuration curConfig = context.getResources().getConfiguration();
        if (degrees == 90 || degrees == -90) {
            curConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            curConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        }

        try {
            // Any failure to push the configuration is ignored, leaving the resources as they
            // were.
            context.getResources().updateConfiguration(curConfig, context.getResources().getDisplayMetrics());
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets status bar transparent
        super.onCreate(savedInstanceState);
        // On API 21 and above the layout is drawn under a transparent status bar; older devices
        // only get the orientation adjustment.
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            adjustOrientation(this);
        }
        setContentView(R.layout.activity_floating_player);

        context = this;

        // Binding must follow setContentView, because the bound views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);

        // On pre-Lollipop devices the image card loses its background and corner radius.
        if (currentApiVersion < Build.VERSION_CODES.LOLLIPOP) {
            cvImage.setCardBackgroundColor(context.getResources().getColor(R.color.transparent));
            cvImage.setRadius(0);
        }

        // The player and intent handling are set up only after the permission result arrives.
        requestStoragePermission();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent; handleIntent then starts a new
        // resolve task and replaces loadTask.
        setIntent(intent);
        handleIntent(intent);
    }

    @OnClick({R.id.play_close})
    void onPlayClose() {
        onBackPressed();
    }

    @OnClick({R.id.play_play})
    void onPlay() {
        if (isPlaying()) {
            pausePlayback();
        } else {
            if (!startPlayback()) {
                updateSongInfo();
            }
            if (resumePending) {
                resumePending = false;
                startProgressUpdates();
            }
        }
    }

    @OnClick({R.id.play_action_prev_10})
    void onPlayaction_prev_10() {
        // For example, at position 45000 the target is 35000. Without a prepared player, seekTo
        // makes no player call, and the label falls back to the default text.
        seekTo(getPlayerPosition() - 10000);
        updateProgressUi();
    }

    @OnClick({R.id.play_action_prev_30})
    void onPlayaction_prev_30() {
        seekTo(getPlayerPosition() - 30000);
        updateProgressUi();
    }

    @OnClick({R.id.play_action_next_10})
    void onPlayaction_next_10() {
        // Forward skips add 10000 or 30000 to the current position; updateProgressUi then rereads
        // the position the player reports.
        seekTo(getPlayerPosition() + 10000);
        updateProgressUi();
    }

    @OnClick({R.id.play_action_next_30})
    void onPlayaction_next_30() {
        seekTo(getPlayerPosition() + 30000);
        updateProgressUi();
    }

    /**
     * Performs the same refresh as one updater tick, but immediately, so that the labels follow a
     * skip without waiting up to 250 ms.
     */
    private void updateProgressUi() {
        int position = getPlayerPosition();

        if (position < 1000) {
            play_elapsed_time.setText(R.string.default_position);
        } else {
            play_elapsed_time.setText(MediaUtils.formatDuration(position));
        }
        play_progress.setProgress(position);
    }

    @Override
    public void onTimedTextChanged(DualMediaPlayer player, String text) {

    }

    @Override
    public void onPlaybackCompleted(DualMediaPlayer player) {
        play_play.setImageResource(R.drawable.ic_play_min);
        resumePending = true;
    }

    @Override
    public boolean onPlaybackError(DualMediaPlayer player, boolean canFallback) {
        if (canFallback) {
            preparePlayer(currentSong.data);
        } else {
            play_play.setImageResource(R.drawable.ic_play_min);
            MediaUtils.showToastResource(this, R.string.unplayable_file);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        inBackground = false;
    }

    /**
     * Leaving the screen while it is not in the background state stops audio, releases the player
     * and focus, stops the refresh chain and closes the activity.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (!inBackground && !keepPlaying) {
            pausePlayback();
            releasePlayer();
            handler.removeCallbacks(progressUpdater);
            finish();
        }
    }

    /**
     * Passing false to cancel lets a copy loop already in progress see isCancelled and abort by
     * itself, rather than being interrupted.
     */
    @Override
    public void onBackPressed() {
        Log.d("FloatingPlayerActivity", "Jordan: onBackPressed");
        if (loadTask != null) {
            try {
                loadTask.cancel(false);
            } catch (Exception ignored) {
            }
        }
        super.onBackPressed();
    }

    /**
     * Builds a Song from the intent's URI on a worker thread. A null result closes the activity;
     * any other result is shown and played.
     */
    private class ResolveSongTask extends AsyncTask<Uri, Void, Song> {

        /**
         * Only the content and file schemes are handled; any other scheme yields null, which
         * closes the activity.
         */
        private Song resolveUri(Uri uri) {
            Song result = null;

            if (uri.getScheme().equals("content")) {
                result = resolveContentUri(uri);
            } else if (uri.getScheme().equals("file")) {
                result = resolveFileUri(uri);
            }

            return result;
        }

        @Override
        protected Song doInBackground(Uri... uris) {
            return resolveUri(uris[0]);
        }

        @Override
        protected void onPostExecute(Song song) {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (song == null) {
                finish();
            } else {
                showSong(song);
            }
        }

        /**
         * Lookup order is a database record by path, then tags read from the resolved path, then a
         * temporary copy. An exception from the first two steps is swallowed so that the copy
         * still gets a chance.
         */
        private Song resolveFileUri(@NonNull Uri uri) {
            Log.d("FloatingPlayerActivity", "playFile() path = " + uri.getPath());
            Song song = null;

            try {
                song = dbHelper.getSongByPath(uri.getPath());

                if (song == null) {
                    song = buildSongFromPath(getRealPathFromUri(context, uri));
                }
            } catch (Exception ignored) {
            }

            // The copy route reads the URI through the content resolver into the cache directory
            // and builds the Song from that copy.
            if (song == null) {
                song = copyToTempSong(uri);
                cacheSongMetadata(song, uri.getPath());
            }

            // Songs built from tags carry a cursorId of -1. Whatever route produced the song, a
            // database record for the same path with a real cursorId replaces it.
            if (song != null) {
                Song findSong = dbHelper.getSongByPath(song.data);
                if (findSong != null && findSong.cursorId != -1) {
                    song = findSong;
                    Log.d("FloatingPlayerActivity", "Jordan: xử lý lấy Song từ DB sau khi lấy path từ file " + findSong.data);
                }
            }

            return song;
        }

        /**
         * Same fallback chain as the file route, except that the first step queries the media
         * index by resolved path instead of the song database.
         */
        private Song resolveContentUri(@NonNull Uri uri) {
            Log.d("FloatingPlayerActivity", "playContent() " + uri);
            Song song = null;

            try {
                song = querySongFromMediaStore(uri);

                if (song == null) {
                    song = buildSongFromPath(getRealPathFromUri(context, uri));
                }
            } catch (Exception ignored) {
            }

            if (song == null) {
                song = copyToTempSong(uri);
                cacheSongMetadata(song, uri.getPath());
            }

            if (song != null) {
                Song findSong = dbHelper.getSongByPath(song.data);
                if (findSong != null && findSong.cursorId != -1) {
                    song = findSong;
                    Log.d("FloatingPlayerActivity", "Jordan: xử lý lấy Song từ DB sau khi lấy path từ content " + findSong.data);
                }
            }

            return song;
        }

        @TargetApi(19)
        public String getRealPathFromUri(Context context, Uri uri) {
            String selection = null;
            String[] selectionArgs = null;
            if (DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if (isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    // The document id is parsed as a long; a non-numeric id throws, and that
                    // exception is caught by the resolve methods that call this.
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(context, contentUri, null, null);
                } else if (isMediaDocument(uri)) {
                    // Documents from either docs.storage authority are copied into the cache, and
                    // the path of the copy is returned instead of a path on the device.
                    if (isGoogleDriveUri(uri)) {
                        try {
                            return copyToCacheFile(uri, context);
                        } catch (Exception ex) {
                            return null;
                        }
                    }
                    // For example, the id "audio:42" selects the audio table with _id=? bound to
                    // "42". A type other than image, video or audio leaves the table URI null.
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    Uri contentUri = null;
                    switch (type) {
                        case "image":
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "video":
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "audio":
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                    }
                    selection = "_id=?";
                    selectionArgs = new String[]{String.valueOf(split[1])};
                    return getDataColumn(context, contentUri, selection, selectionArgs);
                }
            } else {
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    return uri.getPath();
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // For this authority the last path segment is returned as the path, with no
                    // query.
                    if (isGooglePhotosUri(uri)) {
                        return uri.getLastPathSegment();
                    }
                    return getDataColumn(context, uri, null, null);
                }
            }
            return null;
        }

        public boolean isGooglePhotosUri(Uri uri) {
            return "com.google.android.apps.photos.content".equals(uri.getAuthority());
        }

        public boolean isExternalStorageDocument(Uri uri) {
            return "com.android.externalstorage.documents".equals(uri.getAuthority());
        }

        public boolean isDownloadsDocument(Uri uri) {
            return "com.android.providers.downloads.documents".equals(uri.getAuthority());
        }

        public boolean isMediaDocument(Uri uri) {
            return "com.android.providers.media.documents".equals(uri.getAuthority());
        }

        /**
         * Returns the _data value of the first row, or null when there is no row, the value is
         * null or the query fails. The finally block closes the cursor on every path, including a
         * successful return.
         */
        public String getDataColumn(Context context, Uri uri, String selection,
                                    String[] selectionArgs) {
            Cursor cursor = null;
            final String column = "_data";
            final String[] projection = {
                    column
            };

            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int column_index = cursor.getColumnIndexOrThrow(column);
                    String path = cursor.getString(column_index);
                    if (path != null) {
                        return path;
                    } else {
                        cursor.close();
                        cursor = null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return null;
        }

        /**
         * Matches media-index rows whose DATA column equals the resolved path. Every row is
         * visited, so if several rows match, the last one whose file exists wins.
         */
        private Song querySongFromMediaStore(Uri uri) {
            Song song = null;
            Cursor cursor = null;

            try {
                ContentResolver resolver = context.getContentResolver();
                String[] projection = new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.TRACK,
                        MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DATE_MODIFIED,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ARTIST_ID,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATE_ADDED,
                        MediaStore.Audio.Media.SIZE
                };
                String selection = MediaStore.Audio.Media.DATA + "=?";
                String path = getRealPathFromUri(context, uri);
                if (path == null) return null;
                String[] selectionArgs = new String[]{path};
                cursor = resolver.query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, selectionArgs, null);

                if (cursor != null) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        try {
                            // These column indexes follow the projection order above, so the two
                            // lists must change together.
                            int id = cursor.getInt(0);
                            String title = cursor.getString(1);
                            int trackNum = cursor.getInt(2);
                            int year = cursor.getInt(3);
                            long duration = cursor.getLong(4);
                            String filePath = cursor.getString(5);
                            long dateModified = cursor.getLong(6);
                            long albumId = cursor.getLong(7);
                            String albumName = cursor.getString(8);
                            int artistId = cursor.getInt(9);
                            String artistName = cursor.getString(10);
                            long dateAdded = cursor.getLong(11);
                            long sizeFile = cursor.getLong(12);
                            File file = new File(filePath);
                            if (file.exists()) {
                                // On SD card paths the title becomes the file name minus its
                                // extension, so "Song.mp3" becomes "Song". A name without a dot
                                // makes substring throw, and the per-row catch then skips that
                                // row.
                                if (StorageUtils.isOnSdCard(FloatingPlayerActivity.this.context, filePath)) {
                                    title = file.getName().substring(0, file.getName().lastIndexOf("."));
                                }
                                // Missing or placeholder duration: read it from the file itself
                                if (duration == 0 || duration == 9999999) {
                                    // Starts from the stored value; a retriever that cannot open
                                    // the file keeps it, while an unparseable duration becomes 0.
                                    long lDur = duration;
                                    MediaMetadataRetriever mediaMetadataRetriever = null;
                                    try {
                                        mediaMetadataRetriever = new MediaMetadataRetriever();
                                        mediaMetadataRetriever.setDataSource(filePath);
                                        try {
                                            lDur = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                        } catch (Exception e) {
                                            lDur = 0L;
                                        }
                                    } catch (Exception ignored) {
                                    } finally {
                                        if (mediaMetadataRetriever != null) {
                                            try {
                                                mediaMetadataRetriever.release();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                    duration = lDur;
                                }
                                // Missing album and artist names are replaced with "<unknown>"
                                // before the Song is built.
                                if (albumName == null)
                                    albumName = "<unknown>";
                                if (artistName == null)
                                    artistName = "<unknown>";
                                song = new Song(id, title, trackNum, year, duration, filePath, dateModified, albumId, albumName, artistId, artistName);
                                cacheSongMetadata(song, filePath);
                            } else {
                                DebugLog.loge("Path not exist: " + filePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return song;
        }

        /**
         * Builds a Song from embedded tags with -1 ids and a track and year of 0. Title, artist or
         * album may be null, the duration is 0 when unparseable, and any failure returns null. The
         * retriever is released in every case.
         */
        private Song buildSongFromPath(String path) {
            if (path == null) {
                return null;
            }

            MediaMetadataRetriever metadata = null;

            try {
                metadata = new MediaMetadataRetriever();
                metadata.setDataSource(path);

                String title = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                String artist = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                String album = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                long duration = 0;

                try {
                    duration = Long.parseLong(metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception ignored) {
                }

                Song song = new Song(-1, title, 0, 0, duration, path, 0L, -1L, album, -1, artist);

                cacheSongMetadata(song, path);

                return song;
            } catch (Exception ignored) {
            } finally {
                if (metadata != null) {
                    try {
                        metadata.release();
                    } catch (Exception ignored) {
                    }
                }
            }

            return null;
        }

        /**
         * Copies the stream in 8 KB chunks and checks for cancellation after each one. An
         * IOException, including a cancellation, deletes the partial file and returns null; any
         * other exception returns null once the streams are closed.
         */
        private Song copyToTempSong(Uri uri) {
            InputStream input = null;
            FileOutputStream output = null;
            File tempFile = null;

            try {
                byte[] buffer = new byte[8192];
                int n;

                input = getContentResolver().openInputStream(uri);
                tempFile = File.createTempFile("cached-download-", ".bin", getCacheDir());
                output = new FileOutputStream(tempFile);

                while ((n = input.read(buffer)) != -1) {
                    output.write(buffer, 0, n);

                    if (isCancelled()) {
                        throw new IOException("Canceled");
                    }
                }

                // The completed copy is kept for playback and removed only when the process exits
                // normally.
                tempFile.deleteOnExit();
            } catch (IOException ignored) {
                if (tempFile != null) {
                    tempFile.delete();
                    tempFile = null;
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            try {
                if (tempFile != null) {
                    // The copy has no useful name or extension, so the Song's metadata comes only
                    // from the tags inside the file.
                    return buildSongFromPath(tempFile.getPath());
                }
            } catch (Exception ignored) {
            }

            return null;
        }

        /**
         * Reads the provider's display name and size into the activity fields, then copies the
         * content in 10 KB chunks into a temporary cache file. It returns that file's path, or
         * null after deleting a partial file.
         */
        public String copyToCacheFile(Uri uri, Context context) {
            final Cursor returnCursor =
                    context.getContentResolver().query(uri, null, null, null, null);
            /*
             * Get the column indexes of the data in the Cursor,
             * move to the first row in the Cursor, get the data,
             * and display it.
             */
            try {
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                returnCursor.moveToFirst();
                FloatingPlayerActivity.this.fileName = returnCursor.getString(nameIndex);
                FloatingPlayerActivity.this.fileSize = returnCursor.getLong(sizeIndex);
                Long.toString(FloatingPlayerActivity.this.fileSize);
            } finally {
                returnCursor.close();
            }

            InputStream input = null;
            FileOutputStream output = null;
            File tempFile = null;
            try {
                tempFile = File.createTempFile("cached-download-", ".bin", context.getCacheDir());
                input = context.getContentResolver().openInputStream(uri);
                output = new FileOutputStream(tempFile);
                byte[] buffer = new byte[10 * 1024]; // or other buffer size
                int read;

                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);

                    if (isCancelled()) {
                        throw new IOException("Canceled");
                    }
                }
                tempFile.deleteOnExit();
                return tempFile.getPath();
            } catch (Exception ex) {
                Log.e("Exception", ex.getMessage());
                if (tempFile != null) tempFile.delete();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return null;
        }

        private boolean isGoogleDriveUri(Uri uri) {
            // Matches either of two document-provider authorities; only the media-document branch
            // of getRealPathFromUri checks it.
            return "com.google.android.apps.docs.storage".equals(uri.getAuthority()) || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
        }
    }

    private void cacheSongMetadata(@NonNull Song song, @NonNull String path) {
    }

    /**
     * Holds the most recent resolve task so that onBackPressed can cancel it.
     */
    private ResolveSongTask loadTask;

    /**
     * Only ACTION_VIEW is handled. A VIEW intent without data closes the activity, and any other
     * action leaves the loading view showing.
     */
    private void handleIntent(@NonNull Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            try {
                Uri uri = intent.getData();
                if (uri == null) {
                    finish();
                } else {
                    loadTask = new ResolveSongTask();
                    loadTask.execute(uri);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows the card and hides the spinner before preparation starts, so the title and times
     * appear while the player is still loading.
     */
    private void showSong(Song song) {
        cardView.setVisibility(View.VISIBLE);
        mProgressLoading.setVisibility(View.GONE);
        currentSong = song;
        updateSongInfo();
    }
}
