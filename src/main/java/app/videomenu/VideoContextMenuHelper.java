/*
 * Backs the popup menu for one video item. Each action handler inherited from the base helper
 * casts the shared data field to a Video and passes it to the player, storage or dialog helpers.
 * play also reads the shared extra and position fields, so the base class must set those before
 * any handler runs. Deletion goes through a confirmation dialog that either deletes at once or, on
 * older Android with storage needing extra access, stores a delete task on the hosting activity
 * and shows the permission overlay. Two static property dialogs fill one layout, one from the file
 * on disk and one from the video's stored fields.
 */
package app.videomenu;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elteren.music.video.player.R;
import com.elteren.player.common.helper.BaseContextMenuHelper;
import com.elteren.player.common.ui.player.PlayerActivity;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.base.BaseActivity;
import com.elteren.player.playlist.add.addsong.song.SongToPlaylistActivity;
import com.elteren.player.video.data.Video;
import com.safedk.android.utils.Logger;

import app.database.DatabaseManager;
import app.media.StorageUtils;
import app.menu.MediaActionTask;
import app.util.MediaUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.List;

/**
 * Every handler casts data to Video, so any other non-null object there throws a
 * ClassCastException.
 */
public class VideoContextMenuHelper extends BaseContextMenuHelper {
    public VideoContextMenuHelper(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        // prepareMenu looks up tv_properties in contentView, so this layout must contain that id.
        return LayoutInflater.from(context).inflate(R.layout.popup_more_video, null);
    }

    @Override
    protected void addToPlaylist() {
        Video video = (Video) data;
        Intent intent = new Intent(context, SongToPlaylistActivity.class);
        intent.putExtra("VIDEO_ID", video.getId());
        // The playlist screen opens only when the video's id is found in the local database;
        // otherwise nothing happens and no message is shown.
        if (DatabaseManager.getInstance().getGreenDAOHelper().getVideoById(video.getId()) != null) {
            startActivitySafely(context, intent);
        }
    }

    @Override
    protected void addToQueue() {
        MusicPlayer.addVideoToPlayingQueue((Video) data);
    }

    @Override
    protected void share() {
        Video video = (Video) data;
        MediaUtils.shareVideo(context, video);
    }

    @Override
    protected void play() {
        Video video = (Video) data;
        // extra is taken as the list being shown and position as the tapped index within it, so
        // the queue is set before the player screen is opened.
        MusicPlayer.playVideos((List) extra, position, true);
        startActivitySafely(context, new Intent(context, PlayerActivity.class));
    }

    @Override
    protected void delete() {
        showDeleteDialog((Video) data);
    }

    @Override
    protected void rename() {
        Video video = (Video) data;
        // Only a playing current video is refused. A paused current video passes this check
        // because isPlaying is false, so the rename dialog opens for it.
        if (MusicPlayer.isPlaying() && MusicPlayer.getCurrentMedia().equals(video)) {
            MediaUtils.showToastResource(context, R.string.msg_song_playing_song_rename);
        } else {
            MusicPlayer.showRenameVideoDialog(context, video);
        }
    }

    @Override
    protected void prepareMenu() {
        Video video = (Video) data;
        TextView tvProperties = (TextView) contentView.findViewById(R.id.tv_properties);
        // With null data the title keeps whatever text the layout gives it.
        if (video != null) {
            tvProperties.setText(video.getTitle());
        }
    }

    @Override
    protected void addToFavorites() {
        MusicPlayer.addVideoToFavorite((Video) data);
    }

    @Override
    protected void playNext() {
        Video video = (Video) data;
        // equals is called on the menu's video, so a null current media counts as different and
        // the video is enqueued.
        if (!video.equals(MusicPlayer.getCurrentMedia())) {
            MusicPlayer.enqueueVideoNext(video);
        } else {
            MediaUtils.showToastResource(context, R.string.msg_cannot_playnext_playing_video);
        }
    }

    @Override
    protected void showProperties() {
        Video video = (Video) data;
        showVideoProperties(context, video);
    }

    public void showDeleteDialog(Video video) {
        if (video == null) {
            return;
        }
        // The dialog body shows the title and the file path on separate lines.
        String desc = video.getTitle() + "\n" + video.getData();
        new MaterialDialog.Builder(context)
                .title(R.string.confirm_delete_video)
                .content(desc)
                .negativeText(R.string.msg_cancel)
                .positiveText(R.string.mi_delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Before Android 11, files needing extra storage access are deleted after the permission request
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && StorageUtils.needsSdCardAccess(context, video)) {
                            // When the context is not a BaseActivity, nothing is stored and no
                            // overlay is shown, so confirming does nothing.
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).setPendingOperation(new MediaActionTask(MediaActionTask.ActionType.DELETE, null, video));
                                StorageUtils.showPermissionOverlay(context);
                            }
                        } else {
                            // This branch runs on Android 11 and later, or when the file needs no
                            // extra access.
                            MusicPlayer.deleteVideo(context, video);
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Size and modified time come from the file at the video's path, not from the stored fields.
     * File.length() gives 0 for a missing file, so the dialog shows a zero size.
     */
    public static void showVideoProperties(Context context, Video video) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_properties_video, null);
        TextView tvSongName = (TextView) view.findViewById(R.id.tv_song_name);
        TextView tvResolution = (TextView) view.findViewById(R.id.tv_resolution);
        TextView tvLocation = (TextView) view.findViewById(R.id.tv_location);
        TextView tvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
        TextView tvFileType = (TextView) view.findViewById(R.id.tv_file_type);
        TextView tvFileModified = (TextView) view.findViewById(R.id.tv_file_modified);

        tvSongName.setText(video.getTitle());
        // For example, width 1920 and height 1080 shows as "1920 x 1080".
        tvResolution.setText(video.getWidth() + " x " + video.getHeight());
        tvLocation.setText(video.getData());
        tvFileSize.setText(StorageUtils.formatFileSize(new File(video.getData()).length()));
        tvFileType.setText(StorageUtils.getMimeType(video.getData()));
        tvFileModified.setText(StorageUtils.formatPathModified(video.getData(), StorageUtils.getDateTimePattern(context)));

        new MaterialDialog.Builder(context)
                .title(R.string.tt_file_properties)
                .customView(view, true)
                .positiveText(com.ironsource.sdk.mediation.R.string.ok)
                .show();
    }

    /**
     * Uses the same layout as showVideoProperties, but takes the size and modified date from the
     * Video's stored values instead of reading the file.
     */
    public static void showVideoPropertiesWithDate(Context context, Video video) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_properties_video, null);
        TextView tvSongName = (TextView) view.findViewById(R.id.tv_song_name);
        TextView tvResolution = (TextView) view.findViewById(R.id.tv_resolution);
        TextView tvLocation = (TextView) view.findViewById(R.id.tv_location);
        TextView tvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
        TextView tvFileType = (TextView) view.findViewById(R.id.tv_file_type);
        TextView tvFileModified = (TextView) view.findViewById(R.id.tv_file_modified);

        tvSongName.setText(video.getTitle());
        tvResolution.setText(video.getWidth() + " x " + video.getHeight());
        tvLocation.setText(video.getData());
        tvFileSize.setText(StorageUtils.formatFileSize(video.getFileSize()));
        tvFileType.setText(StorageUtils.getMimeType(video.getData()));
        // A date of zero or less is treated as unknown, and the modified field keeps its layout
        // text.
        if (video.getDateModified() > 0) {
            tvFileModified.setText(StorageUtils.formatDate(video.getDateModified(), StorageUtils.getDateTimePattern(context)));
        }

        new MaterialDialog.Builder(context)
                .title(R.string.tt_file_properties)
                .customView(view, true)
                .positiveText(com.ironsource.sdk.mediation.R.string.ok)
                .show();
    }

    /**
     * The first parameter may be any Context, and a null intent returns without starting anything.
     */
    public static void startActivitySafely(Context activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
