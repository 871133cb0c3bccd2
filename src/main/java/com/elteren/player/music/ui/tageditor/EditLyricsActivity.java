/*
 * Screen for viewing, editing and saving the lyrics of one song, which is chosen by a database id
 * passed in the intent. onCreate looks up the song, and init fills the editor from loadLyrics.
 * loadLyrics prefers a cached text file and falls back to the audio file's lyrics tag. The clear,
 * web search and paste actions change only the editor text; nothing is written until the save
 * button calls onSave. Saving hands the trimmed text to TagWriteTask, and if that write fails, the
 * callback stores the text in the cached file that loadLyrics checks first.
 */
package com.elteren.player.music.ui.tageditor;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.ArtworkInfo;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.ui.base.BaseActivity;
import com.safedk.android.utils.Logger;
import com.utility.DebugLog;

import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;
import app.util.MediaUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;

import resources.ResourceUtils;
import org.greenrobot.eventbus.EventBus;

public class EditLyricsActivity extends BaseActivity {


    @BindView(R.id.tv_clear_hint)
    TextView tv_clear_hint;

    @BindView(R.id.tv_search_hint)
    TextView tv_search_hint;

    @BindView(R.id.tv_paste_hint)
    TextView tv_paste_hint;

    @BindView(R.id.et_lyric)
    EditText et_lyric;

    /**
     * Stays null when the intent has no id or the lookup finds nothing; init, onSave, getSongPaths
     * and the lyric helpers all handle null.
     */
    private Song currentSong = null;

    /**
     * Called once from onCreate, after the views are bound and the song is looked up. With no
     * song, the title ends in ": " with nothing after it and the editor starts empty.
     */
    private void init() {

        String songName = "";
        if (currentSong != null) {
            songName = currentSong.title + " " + currentSong.artistName;
        }
        String title = getString(R.string.edit_lyrics_txt) + ": " + songName;
        tvToolbarTitle.setText(title);
        applyThemeBackground(container);

        String lyric = loadLyrics(currentSong);
        if (lyric == null) {
            lyric = "";
        }

        // This copy is needed because songName is reassigned above, so it is not effectively final
        // and the search listener could not capture it.
        final String finalSongName = songName;

        et_lyric.setText(lyric);

        tv_clear_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_lyric.setText("");
            }
        });
        tv_search_hint.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(activityContext, R.drawable.ic_search), null, null, null);
        tv_search_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: title Hey and artist Band give the query lyrics Hey Band, sent as
                // q=lyrics%20Hey%20Band.
                String url = "https://www.google.com/search?q=" + Uri.encode("lyrics " + finalSongName);
                openInBrowser(url);
            }
        });

        tv_paste_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Only a plain-text primary clip is used, and its first item replaces the whole
                // editor text; any other clip leaves the editor unchanged.
                if (clipboard.hasPrimaryClip()
                        && clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
                    String lyric = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                    et_lyric.setText(lyric);
                }
            }
        });
    }

    /**
     * Returns a one-element list holding the song's file path, or an empty list when there is no
     * song; writeTags uses this as the set of files to update.
     */
    protected List<String> getSongPaths() {
        List<String> paths = new ArrayList<>(1);
        if (currentSong != null) {
            paths.add(currentSong.data);
        }
        return paths;
    }


    public void openInBrowser(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Only open the page if there's an app available to perform the action
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivitySafely(this, intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_lyrics);
        ButterKnife.bind(this);
        activityContext = this;
        // -1 marks a missing id, so the database is queried only when the extra is present.
        long id = -1L;
        if (getIntent() != null) {
            id = getIntent().getLongExtra("LONG_SONG_ID_KEY", -1L);
        }
        if (id != -1L) {
            currentSong = DatabaseManager
                    .getInstance()
                    .getGreenDAOHelper()
                    .getSong(id);
        }
        init();
    }

    @Override
    public void onDestroy() {
        // Empties the app's whole cache directory when the screen is destroyed; errors are ignored
        // so that super.onDestroy still runs.
        try {
            clearCache(this);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    public static void clearCache(Context context) {
        try {
            // Delete all files from App's internal cache directory
            final File cacheDir = context.getCacheDir();
            deleteRecursive(cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Function to recursively delete folder/files
     *
     * @param file File or Folder to be deleted
     * @return boolean True or False on deletion
     */
    public static boolean deleteRecursive(File file) {
        // A directory is emptied depth-first before it is deleted, because a non-empty directory
        // cannot be removed; the first child that fails stops the walk and returns false, leaving
        // the remaining entries in place.
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            // Null, or a path that does not exist, gives false.
            return false;
        }
    }

    @OnClick(R.id.iv_save)
    void onSave() {
        // Without a song there is nothing to write, so the screen just closes.
        if (currentSong == null) {
            finish();
            return;
        }
        String result = et_lyric.getText().toString();
        // The lyrics are read again here rather than kept from init, and the write is skipped when
        // the editor text still matches them.
        String origin = loadLyrics(currentSong);
        if (!isSameText(origin, result)) {
            // saveLyrics only starts the background write, and finish below does not wait for it;
            // RESULT_OK reports that a save was started.
            saveLyrics(result);
            setResult(RESULT_OK);
        }
        finish();
    }

    private boolean isSameText(String a, String b) {
        // Null counts as empty text, so a song with no lyrics and an empty editor compare equal
        // and nothing is saved.
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    @NonNull
    public static AudioFile readAudioFile(@NonNull String path) {
        try {
            return AudioFileIO.read(new File(path));
        } catch (Exception e) {
            DebugLog.loge("Could not read audio file " + path);
            return new AudioFile();
        }
    }

    /**
     * Returns null for a missing song, a song whose id is -1, or any failure while reading the
     * tag.
     */
    public static String loadLyrics(Song song) {
        try {
            if (song == null || song.getId() == -1L) {
                return null;
            }
            try {
                // A text file at this path takes precedence over the audio tag.
                String path = MediaUtils.getCoverCachePath(song.getCursorId());
                File lrc = new File(path);
                if (lrc.exists()) {
                    // The labelled block lets a read error break out to the tag fallback below
                    // instead of returning.
                    FileUtils:
                    {
                        StringBuilder lyricContent = new StringBuilder();
                        BufferedReader in = null;
                        String line;
                        try {
                            in = new BufferedReader(new FileReader(lrc));
                            while ((line = in.readLine()) != null) {
                                lyricContent.append(line);
                                // Every line gets a newline, so a file holding the lines a and b
                                // comes back as a, newline, b, newline.
                                lyricContent.append('\n');
                            }
                            return lyricContent.toString();
                        } catch (Exception e) {
                            break FileUtils;
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                        }
                    }
                }

            } catch (Exception ex) {
            }
            // Reached when there is no cached file or it could not be read, including when closing
            // it throws.
            return readAudioFile(song.data).getTagOrCreateAndSetDefault().getFirst(FieldKey.LYRICS);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes only the lyrics field; the text is trimmed before it goes into the tag.
     */
    private void saveLyrics(final String lyrics) {
        if (lyrics == null) {
            return;
        }
        Map<FieldKey, String> map = new EnumMap<>(FieldKey.class);
        map.put(FieldKey.LYRICS, lyrics.trim());
        // TagWriteTask invokes onFailure from inside its doInBackground.
        writeTags(currentSong, map, null, new TagEditDialog.TagEditCallback() {
            @Override
            public void onSuccess() {
                MediaUtils.showToastResource(getHostActivity(), R.string.msg_edit_lyrics_ok);
                EventBus.getDefault().post(new EventMessage(EventType.EDIT_LYRICS_TAG_SUCCESS));
            }

            @Override
            public void onFailure() {

                if (currentSong == null || currentSong.getId() == -1L) {
                    return;
                }
                try {
                    // The text, untrimmed, goes into the same file that loadLyrics reads first;
                    // append is false, so any earlier content is replaced.
                    String path = MediaUtils.getCoverCachePath(currentSong.getCursorId());
                    MediaUtils.getCacheDirectory();
                    File lrc = new File(path);
                    if (!lrc.exists()) {
                        lrc.createNewFile();
                    }
                    FileOutputStream fo = null;
                    try {
                        boolean bAppend = false;
                        fo = new FileOutputStream(lrc, bAppend);
                        OutputStreamWriter writer = new OutputStreamWriter(fo);
                        writer.append(lyrics);
                        writer.close();
                        fo.flush();
                        fo.close();
                    } catch (IOException ex) {
                        if (fo != null) fo.close();
                        throw ex;
                    } finally {
                        if (fo != null) fo.close();
                    }
                } catch (Exception ex) {
                    // If this file cannot be written either, the failure is dropped and no message
                    // is shown.
                    return;
                }


                EventBus.getDefault().post(new EventMessage(EventType.EDIT_LYRICS_TAG_SUCCESS));

                String successMessage = getString(R.string.msg_edit_lyrics_ok);
                // The toast is posted to the main looper because this callback runs inside the
                // task's doInBackground; despite its name, showError displays the success message.
                new Handler(Looper.getMainLooper()).post(() -> showError(successMessage));
            }

            private void showError(String success) {
                MediaUtils.showToast(getHostActivity(), success);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Delegates to onBackPressed, then calls super only for its return value.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private Activity getHostActivity() {
        return this;
    }

    /**
     * Runs a TagWriteTask over getSongPaths(), so with no song the path list is empty and no file
     * is touched.
     */
    protected void writeTags(
            Song song,
            @NonNull Map<FieldKey, String> fieldMap,
            @Nullable ArtworkInfo artworkInfo, TagEditDialog.TagEditCallback callback) {
        new TagWriteTask(getHostActivity(), callback)
                .execute(new TagWriteTask.TagWriteRequest(song, getSongPaths(), fieldMap, artworkInfo));
    }

    /**
     * Does nothing for a null intent; otherwise it starts the activity from the given context.
     */
    public static void startActivitySafely(Context context, final Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
