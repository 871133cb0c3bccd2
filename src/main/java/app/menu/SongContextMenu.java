/*
 * Builds the per-song popup menu and carries out its actions. createContentView inflates the
 * layout and prepareMenu fills in its hint and title line. Each overridden action reads the song
 * from the inherited data field and passes it to MusicPlayer, MediaUtils, a dialog or a new
 * activity. Deleting always goes through a confirmation dialog. Below Android R, a song that
 * StorageUtils says needs SD card access is not deleted at once: the delete is parked on the
 * BaseActivity as a pending MediaActionTask and a permission overlay is shown. Activities are
 * started through two static helpers that log and then ignore null intents.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.database.DatabaseManager;
import app.media.StorageUtils;
import app.util.MediaUtils;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.BaseContextMenuHelper;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.base.BaseActivity;
import com.elteren.player.music.ui.editor.EditorUtils;
import com.elteren.player.music.ui.editor.RingtoneEditActivity;
import com.elteren.player.music.ui.main.MainActivity;
import com.elteren.player.music.ui.tageditor.DialogEditTagSong;
import com.elteren.player.music.ui.tageditor.EditCoverActivity;
import com.elteren.player.playlist.add.addsong.song.SongToPlaylistActivity;
import com.safedk.android.utils.Logger;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

/**
 * Long-press menu for one song. Every handler casts the inherited data field to Song, so it must
 * hold a Song. Only deleteSong, changeCover and prepareMenu cope with null.
 */
public class SongContextMenu extends BaseContextMenuHelper {

    public Fragment fragment = null;
    /**
     * Built from the same context in the constructor; setAsRingtone hands the song to it through
     * requestSongWrite.
     */
    private final WriteSettingsHelper songActions;
    /**
     * Used only by editSongTags to show the tag dialog, so it must be non-null before that action
     * runs.
     */
    private FragmentManager fragmentManager;

    public SongContextMenu(Context context, FragmentManager fm) {
        super(context);
        this.songActions = new WriteSettingsHelper(context);
        this.fragmentManager = fm;
    }

    /**
     * Display a Material Design dialog with song properties.
     */
    public static void showSongProperties(final Context context, final Song song) {
        // Inflated with no parent because the dialog's customView call below becomes its
        // container.
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_properties_song, null);
        final TextView tvSongName = dialogView.findViewById(R.id.tv_song_name);
        final TextView tvAlbum = dialogView.findViewById(R.id.tv_album_name);
        final TextView tvArtist = dialogView.findViewById(R.id.tv_artist_name);
        final TextView tvLocation = dialogView.findViewById(R.id.tv_location);
        final TextView tvFileSize = dialogView.findViewById(R.id.tv_file_size);
        final TextView tvFileType = dialogView.findViewById(R.id.tv_file_type);
        final TextView tvFileModified = dialogView.findViewById(R.id.tv_file_modified);
        tvSongName.setText(song.title);
        tvAlbum.setText(song.albumName);
        tvArtist.setText(song.artistName);
        tvLocation.setText(song.data);
        // File.length returns 0 for a path that no longer exists, so a missing file shows a
        // formatted zero size instead of failing.
        tvFileSize.setText(StorageUtils.formatFileSize(new File(song.data).length()));
        tvFileType.setText(StorageUtils.getMimeType(song.data));
        // The modification time is formatted with the date-time pattern that StorageUtils picks
        // for this context.
        tvFileModified.setText(StorageUtils.formatPathModified(song.data, StorageUtils.getDateTimePattern(context)));
        // Passing true to customView has MaterialDialogs wrap the properties view in a scroll
        // view, so long paths and values stay reachable on small screens.
        new MaterialDialog.Builder(context)
                .title(R.string.tt_file_properties)
                .customView(dialogView, true)
                .positiveText(R.string.ok)
                .show();
    }

    public void deleteSong(Song song) {
        if (song == null) {
            return;
        }
        // The confirmation text puts the title on the first line and the file path on the second.
        String msg = song.title + "\n" + song.getData();
        new MaterialDialog.Builder(context)
                .title(R.string.confirm_delete_song)
                .content(msg)
                .negativeText(R.string.msg_cancel)
                .positiveText(R.string.mi_delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The SD card check runs only below Android R; on R and later the delete
                        // always goes straight to MusicPlayer.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && StorageUtils.needsSdCardAccess(context, song)) {
                            // When context is not a BaseActivity, neither branch acts and the song
                            // is left in place.
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).setPendingOperation(new MediaActionTask(MediaActionTask.ActionType.DELETE, null, song));
                                // The task is stored on the activity before the overlay appears,
                                // so the activity already holds the delete while access is being
                                // asked for.
                                StorageUtils.showPermissionOverlay(context);
                            }
                        } else {
                            MusicPlayer.deleteSong(context, song);
                        }
                    }
                })
                .build()
                .show();
    }

    public void editSongTags(Song song) {
        // The dialog is shown under the tag "EditSongTag" on the manager given to the constructor.
        DialogEditTagSong.newInstance(song).show(fragmentManager, "EditSongTag");
    }

    @Override
    protected void addToFavorites() {
        Song song = (Song) data;
        MusicPlayer.addSongToFavorite(song);
    }

    @Override
    protected void addToPlaylist() {
        final Song song = (Song) data;
        final Intent addPlaylistIntent = new Intent(context, SongToPlaylistActivity.class);
        addPlaylistIntent.putExtra("SONG_ID", song.getId());
        // The intent is built first but started only when the database lookup by id finds the
        // song; otherwise nothing opens and no message is shown.
        if (DatabaseManager.getInstance().getGreenDAOHelper().getSong(song.getId()) != null) {
            startActivitySafely(context, addPlaylistIntent);
        }
    }

    @Override
    protected void addToQueue() {
        Song song = (Song) data;
        MusicPlayer.addSongToPlayingQueue(song);
    }

    @Override
    protected void changeCover() {
        final Song song = (Song) data;
        // An id of -1 is treated like no song, and the cover editor is not opened.
        if (song == null || song.getId() == -1) {
            return;
        }
        final Intent addImageIntent = new Intent(context, EditCoverActivity.class);
        addImageIntent.putExtra("LONG_SONG_ID_KEY", song.getId());

        if (DatabaseManager.getInstance().getGreenDAOHelper().getSong(song.getId()) != null) {
            startActivitySafely(context, addImageIntent);
        }
    }

    @Override
    protected void delete() {
        deleteSong((Song) data);
    }

    @Override
    protected void editTag() {
        editSongTags((Song) data);
    }

    @Override
    protected void playNext() {
        Song song = (Song) data;
        // getCurrentSongOrEmpty lets the comparison run even when nothing is playing; if the
        // chosen song has the current song's cursorId, a toast is shown instead of queueing it.
        if (MusicPlayer.getCurrentSongOrEmpty().cursorId != song.cursorId) {
            MusicPlayer.enqueueSongNext(song);
        } else {
            MediaUtils.showToastResource(context, R.string.msg_cannot_playnext_playing_song);
        }
    }

    @Override
    protected void showProperties() {
        Song song = (Song) data;
        showSongProperties(context, song);
    }

    @Override
    protected void rename() {
        Song song = (Song) data;
        // Renaming is refused only when a video is playing and it is this same item; in every
        // other case the rename dialog opens.
        if (MusicPlayer.isPlayingVideo() && MusicPlayer.getCurrentSongOrEmpty().cursorId == song.cursorId) {
            MediaUtils.showToastResource(context, R.string.msg_song_playing_song_rename);
        } else {
            MusicPlayer.showRenameSongDialog(context, song);
        }
    }

    @Override
    protected void setAsRingtone() {
        Song song = (Song) data;
        songActions.requestSongWrite(song);
    }

    @Override
    protected void share() {
        Song song = (Song) data;
        MediaUtils.shareSong(context, song);
    }

    @Override
    protected void cut() {
        Song song = (Song) data;
        // Unsupported formats get a toast; supported ones open the editor with the file path
        // parsed as the intent's data Uri.
        if (EditorUtils.isSupportedFile(song.data)) {
            Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.data));
            // setClassName pins the ACTION_EDIT intent to RingtoneEditActivity inside this app's
            // own package.
            intent.setClassName(context.getPackageName(), RingtoneEditActivity.class.getName());
            // Only MainActivity starts the editor for a result, with request code 1234; any other
            // context starts it without waiting for a result.
            if (context instanceof MainActivity) {
                startActivityForResultSafely((MainActivity) context, intent, 1234);
            } else {
                startActivitySafely(context, intent);
            }
        } else {
            MediaUtils.showToastResource(context, R.string.msg_not_support_edit_audio_file);
        }
    }

    @Override
    protected void prepareMenu() {
        // update tv_edit_tag_hint
        TextView textView = contentView.findViewById(R.id.tv_edit_tag_hint);
        // The hint reads as the song name label, a space, the artist label, then " ...".
        textView.setText(context.getString(R.string.song_name) + " " + context.getString(R.string.artist) + " ...");
        // update song info
        Song song = (Song) data;
        final TextView tvProperties = contentView.findViewById(R.id.tv_properties);
        // With no song the properties line keeps whatever text the layout gives it.
        if (song != null) {
            tvProperties.setText(song.getTitle());
        }
    }

    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode)  {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // The log line is still written when the intent is null; only the launch is skipped.
        if (intent == null) return;
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivitySafely(Context context, Intent intent)  {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // Same pattern as above: log first, then return early on a null intent.
        if (intent == null) return;
        context.startActivity(intent);
    }

    @Override
    protected View createContentView() {
        // Inflated with no parent; the base helper owns placing this view.
        return LayoutInflater.from(context).inflate(R.layout.popup_more_song, null);
    }
}
