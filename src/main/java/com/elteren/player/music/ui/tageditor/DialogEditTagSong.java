/*
 * Shows a centred dialog that fills its edit fields from one Song, then on OK checks the title and
 * writes any changed values back as audio tags. The song field must be set through newInstance
 * before bindContent runs, because fillFields and saveTags read it without a null check. saveTags
 * collects the text, stops on a blank title, and closes without writing when nothing differs from
 * the song. Otherwise it builds a map keyed by tag field. When the song's storage needs SD card
 * access, the map is parked on the host BaseActivity as a pending MediaActionTask behind a
 * permission overlay; otherwise the inherited startWriteTask writes it.
 */
package com.elteren.player.music.ui.tageditor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.ui.base.BaseActivity;

import app.menu.MediaActionTask;
import app.media.StorageUtils;
import app.event.EventMessage;
import app.event.EventType;
import app.util.MediaUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.tag.FieldKey;

/**
 * Dialog for editing a song's title, album, artist, year and track number tags.
 */
public class DialogEditTagSong extends TagEditDialog {

    @BindView(R.id.title1)
    EditText songTitle;

    @BindView(R.id.title2)
    EditText albumTitle;

    @BindView(R.id.artist)
    EditText artist;

    @BindView(R.id.genre)
    EditText genre;

    @BindView(R.id.year)
    EditText year;

    @BindView(R.id.image_text)
    EditText trackNumber;

    @BindView(R.id.lyrics)
    EditText lyrics;

    @BindView(R.id.tv_edit_lyric)
    TextView tv_edit_lyric;

    @BindView(R.id.llAdContainer)
    LinearLayout llBannerBottom;

    /**
     * Set only by newInstance; getPaths tolerates null here but the fill and save paths do not.
     */
    private Song song;

    /**
     * Each value is followed by a cursor move to its end, so for a year of 2004 the field shows
     * "2004" with the cursor at position 4.
     */
    private void fillFields() {

        songTitle.setText(song.getTitle());
        setCursorPosition(songTitle, song.getTitle().length());

        albumTitle.setText(song.getAlbumName());
        setCursorPosition(albumTitle, song.getAlbumName().length());

        artist.setText(song.getArtistName());
        setCursorPosition(artist, song.getArtistName().length());

        year.setText(String.valueOf(song.getYear()));
        setCursorPosition(year, String.valueOf(song.getYear()).length());

        trackNumber.setText(String.valueOf(song.getTrackNumber()));
        setCursorPosition(trackNumber, String.valueOf(song.getTrackNumber()).length());

    }

    public static DialogEditTagSong newInstance(Song song) {
        DialogEditTagSong frag = new DialogEditTagSong();
        frag.song = song;
        return frag;
    }

    /**
     * Copies the current window attributes first so only width, height and gravity change; this
     * runs on every resume, so the size is reapplied after the dialog returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Returns zero or one path: the song's data path, or an empty list when no song is set.
     */
    @Override
    @NonNull
    protected List<String> getPaths() {
        List<String> files = new ArrayList<>(1);
        if (song != null)
            files.add(song.data);
        return files;
    }

    @Override
    protected int getLayoutResId(Bundle savedInstanceState) {
        return R.layout.dialog_edit_song_tag;
    }

    @Override
    protected void bindContent(Bundle savedInstanceState, View v) {
        tv_edit_lyric.setVisibility(View.GONE);
        fillFields();
    }
    @OnClick(R.id.btn_cancel)
    public void onClickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    public void onClickOk() {
        saveTags();
    }

    protected void saveTags() {

        String title = songTitle.getText().toString();
        String album = albumTitle.getText().toString();
        String artistName = artist.getText().toString();
        String year_ = year.getText().toString();
        String trackNumber_ = trackNumber.getText().toString();
        lyrics.getText().toString();
        readLyrics();

        // Whitespace-only input is rejected as well as empty, e.g. "   " trims to length 0; the
        // toast shows and the dialog stays open.
        if (TextUtils.isEmpty(title) || title.trim().length() == 0) {
            MediaUtils.showToastResource(getActivity(), R.string.msg_song_title_empty);
            return;
        }

        //nothing changed, do not write tags
        if (song.getTitle().equals(title) && song.getAlbumName().equals(album) && song.getArtistName().equals(artistName)
                && String.valueOf(song.getYear()).equals(year_) && String.valueOf(song.getTrackNumber()).equals(trackNumber_)
                ) {
            // Reached only when all five fields equal the song's values exactly as typed; the
            // comparison is untrimmed, so " Song" differs from "Song" and goes on to a write even
            // though the trimmed value matches.
            dismiss();
            return;
        }

        //update metadata
        Map<FieldKey, String> map = new EnumMap<FieldKey, String>(FieldKey.class);
        // Values are trimmed before writing, e.g. a year typed as " 2004 " is stored as "2004"; an
        // empty album is put in as an empty string.
        map.put(FieldKey.TITLE, title.trim());
        map.put(FieldKey.ALBUM, album.trim());
        map.put(FieldKey.ARTIST, artistName.trim());
        map.put(FieldKey.YEAR, year_.trim());
        map.put(FieldKey.TRACK, trackNumber_.trim());
        // The MEDIA entry carries song.getData() rather than text from a field.
        map.put(FieldKey.MEDIA, song.getData());

        // The cast assumes the host activity is a BaseActivity. The dialog closes at once and the
        // task waits on the activity for the permission result.
        if (StorageUtils.needsSdCardAccess(getActivity(), song)) {
            ((BaseActivity) getActivity()).setPendingOperation(new MediaActionTask(MediaActionTask.ActionType.EDITAG, null, song, map));
            StorageUtils.showPermissionOverlay(getActivity());
            this.dismiss();
        } else {
            // Both callbacks close the dialog; only success posts EDIT_TAG_SUCCESS, so listeners
            // refresh only after a completed write.
            startWriteTask(song, map, null, new TagEditCallback() {
                @Override
                public void onSuccess() {
                    EventBus.getDefault().post(new EventMessage(EventType.EDIT_TAG_SUCCESS));
                    DialogEditTagSong.this.dismiss();
                }

                @Override
                public void onFailure() {
                    DialogEditTagSong.this.dismiss();
                }
            });
        }
    }

    /**
     * Any exception from setSelection is swallowed, leaving the cursor where it was.
     */
    private void setCursorPosition(EditText et, int position) {
        try {
            et.setSelection(position);
        } catch (Exception e) {
        }
    }


}
