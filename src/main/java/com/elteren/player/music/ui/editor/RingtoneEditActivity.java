package com.elteren.player.music.ui.editor;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.ui.base.BaseActivity;
import com.utility.DebugLog;

import app.database.DatabaseManager;
import app.media.MediaScanner;
import app.media.StorageUtils;
import app.util.MediaUtils;
import config.GuideSettings;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Cuts a span of a song into a new file beside it. The intent data is the song's path. The span
 * is chosen with a start and an end bar over the song's duration; the name and type come from
 * FileSaveDialog, and AfterSaveActionDialog then offers to make the new file the default sound of
 * that type. RESULT_OK tells the caller that a file was added.
 */
public class RingtoneEditActivity extends BaseActivity {

    // Positions in FileSaveDialog's type list.
    private static final int TYPE_MUSIC = 0, TYPE_ALARM = 1, TYPE_NOTIFICATION = 2, TYPE_RINGTONE = 3;

    private String path;
    private long duration;
    private SeekBar sbStart;
    private SeekBar sbEnd;
    private TextView tvStart;
    private TextView tvEnd;
    private int savedType;
    private Uri savedUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_edit);
        ButterKnife.bind(this);
        applyThemeBackground(container);

        path = getIntent().getDataString();
        if (path == null || !new File(path).isFile()) {
            MediaUtils.showToastResource(this, R.string.msg_file_do_not_exist);
            finish();
            return;
        }
        duration = readDuration(path);
        if (tvToolbarTitle != null) {
            tvToolbarTitle.setText(new File(path).getName());
        }

        tvStart = findViewById(R.id.tv_cut_start);
        tvEnd = findViewById(R.id.tv_cut_end);
        sbStart = findViewById(R.id.sb_cut_start);
        sbEnd = findViewById(R.id.sb_cut_end);
        sbStart.setMax((int) duration);
        sbEnd.setMax((int) duration);
        sbEnd.setProgress((int) duration);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onSpanChanged(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbStart.setOnSeekBarChangeListener(listener);
        sbEnd.setOnSeekBarChangeListener(listener);
        showSpan();

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_editor_guide).setOnClickListener(v -> new GuideDialog(this, true).show());
        findViewById(R.id.btn_cut_save).setOnClickListener(v -> onSaveClick());

        if (!GuideSettings.isGuideHidden(this)) {
            new GuideDialog(this, false).show();
        }
    }

    /**
     * The library's duration in milliseconds, or the file header's whole seconds when the song is
     * not in the library.
     */
    private static long readDuration(String path) {
        Song song = DatabaseManager.getInstance().getGreenDAOHelper().getSongByPath(path);
        if (song != null && song.getDuration() > 0) {
            return song.getDuration();
        }
        try {
            return AudioFileIO.read(new File(path)).getAudioHeader().getTrackLength() * 1000L;
        } catch (Exception e) {
            DebugLog.loge(e);
            return 0;
        }
    }

    /**
     * The bar that was moved pushes the other one, so the start never passes the end.
     */
    private void onSpanChanged(SeekBar moved) {
        if (sbStart.getProgress() > sbEnd.getProgress()) {
            if (moved == sbStart) {
                sbEnd.setProgress(sbStart.getProgress());
            } else {
                sbStart.setProgress(sbEnd.getProgress());
            }
        }
        showSpan();
    }

    private void showSpan() {
        tvStart.setText(getString(R.string.editor_start) + " " + MediaUtils.formatDuration(sbStart.getProgress()));
        tvEnd.setText(getString(R.string.editor_end) + " " + MediaUtils.formatDuration(sbEnd.getProgress()));
    }

    private void onSaveClick() {
        if (sbEnd.getProgress() <= sbStart.getProgress()) {
            MediaUtils.showToastResource(this, R.string.msg_error_input);
            return;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        new FileSaveDialog(this, dot > 0 ? name.substring(0, dot) : name,
                Message.obtain(new Handler(Looper.getMainLooper(), this::onFileNameChosen))).show();
    }

    /**
     * FileSaveDialog's answer: the name in obj and the type in arg1. An existing file is never
     * overwritten.
     */
    private boolean onFileNameChosen(Message msg) {
        String extension = StorageUtils.getFileExtension(path);
        File out = new File(new File(path).getParentFile(), msg.obj + "." + extension);
        if (out.exists()) {
            MediaUtils.showToastResource(this, R.string.msg_file_name_exist);
            return true;
        }
        try {
            writeSpan(out, sbStart.getProgress(), sbEnd.getProgress());
        } catch (IOException e) {
            DebugLog.loge(e);
            out.delete();
            MediaUtils.showToastResource(this, R.string.editor_save_failed);
            return true;
        }
        savedType = msg.arg1;
        savedUri = addToMediaStore(out, (String) msg.obj, savedType);
        setResult(RESULT_OK);
        if (savedType == TYPE_MUSIC) {
            finish();
        } else {
            new AfterSaveActionDialog(this,
                    Message.obtain(new Handler(Looper.getMainLooper(), this::onAfterSaveAction))).show();
        }
        return true;
    }

    /**
     * Copies the bytes that the span covers, in proportion to the song's duration. For MP3 the
     * proportion is taken over the audio frames only, past the ID3 tag.
     */
    private void writeSpan(File out, long startMs, long endMs) throws IOException {
        File source = new File(path);
        long audioStart = 0;
        if ("mp3".equals(StorageUtils.getFileExtension(path))) {
            try {
                audioStart = new MP3File(source).getMP3AudioHeader().getMp3StartByte();
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }
        long audioLength = source.length() - audioStart;
        long from = audioStart + audioLength * startMs / duration;
        long left = audioStart + audioLength * endMs / duration - from;
        try (RandomAccessFile in = new RandomAccessFile(source, "r");
             FileOutputStream os = new FileOutputStream(out)) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            int read;
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                os.write(buffer, 0, read);
                left -= read;
            }
        }
    }

    /**
     * Returns the new row's uri, or null when MediaStore refuses the insert; the file is then
     * handed to the media scanner instead.
     */
    private Uri addToMediaStore(File file, String title, int type) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, StorageUtils.getMimeType(file.getAbsolutePath()));
        values.put(MediaStore.Audio.Media.DURATION, sbEnd.getProgress() - sbStart.getProgress());
        values.put(MediaStore.Audio.Media.IS_MUSIC, type == TYPE_MUSIC);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == TYPE_ALARM);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == TYPE_RINGTONE);
        Uri uri = null;
        try {
            uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        if (uri == null) {
            MediaScanner.scanFile(this, file.getAbsolutePath());
        }
        return uri;
    }

    /**
     * AfterSaveActionDialog's answer: the clicked button's id in arg1.
     */
    private boolean onAfterSaveAction(Message msg) {
        if (msg.arg1 == R.id.button_make_default) {
            // Changing a default sound needs WRITE_SETTINGS; the grant comes back with code 10.
            if (!MediaUtils.hasWriteSettingsPermission(this)) {
                MediaUtils.requestWriteSettingsPermission(this);
                return true;
            }
            makeDefault();
        }
        finish();
        return true;
    }

    /**
     * Without a MediaStore row there is no uri to point the default at, and a null uri would
     * clear the default instead.
     */
    private void makeDefault() {
        if (savedUri == null) {
            MediaUtils.showToastResource(this, R.string.msg_set_as_ringtone_failed);
            return;
        }
        int ringtoneType = savedType == TYPE_ALARM ? RingtoneManager.TYPE_ALARM
                : savedType == TYPE_NOTIFICATION ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_RINGTONE;
        try {
            RingtoneManager.setActualDefaultRingtoneUri(this, ringtoneType, savedUri);
            MediaUtils.showToastResource(this, R.string.msg_set_as_ringtone);
        } catch (Exception e) {
            MediaUtils.showToastResource(this, R.string.msg_set_as_ringtone_failed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (MediaUtils.hasWriteSettingsPermission(this)) {
                makeDefault();
            } else {
                MediaUtils.showToastResource(this, R.string.lbl_alert_write_settings_has_been_denied);
            }
            finish();
        }
    }
}
