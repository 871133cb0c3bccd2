/*
 * Lets the user choose a cover image for one song, loaded by the id in the intent extra, and
 * stages the choice until save. Three actions are offered: an image web search opened in a
 * browser, reverting to art read from the song's file path, or picking a phone image that UCrop
 * crops to a square file named "<cursorId>_tmp". The choice is held in coverAction and applied
 * only in btSaveClick: revert deletes the cover file and its temp copy, and a cropped photo is
 * renamed from the temp path to the cover path. updateCoverFlag then updates the matching queued
 * song, notifies EventBus if that song is current, and writes the flag to the database.
 */
package com.elteren.player.music.ui.tageditor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sort.MediaItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.base.BaseActivity;
import com.safedk.android.utils.Logger;
import com.yalantis.ucrop.UCrop;

import app.util.FragmentNavigator;
import app.util.MediaUtils;
import app.database.DatabaseManager;
import app.event.EventMessage;
import app.event.EventType;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class EditCoverActivity extends BaseActivity {
    @BindView(R.id.iv_item_song_avatar)
    ImageView ivItemSongAvatar;
    @BindView(R.id.tv_revert_default)
    TextView tv_revert_default;

    @BindView(R.id.tv_search_hint)
    TextView tv_search_hint;

    @BindView(R.id.tv_use_phone_photo)
    TextView tv_use_phone_photo;

    @BindView(com.yalantis.ucrop.R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    private Song song = null;

    /**
     * -1 means nothing chosen, and save then only closes. The last action wins: cropping and then
     * tapping revert leaves 0.
     */
    private int coverAction = -1; //0: default 1: cropped phone photo

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_cover);

        ButterKnife.bind(this);
        activityContext = this;

        Intent i = getIntent();
        // -1 marks a missing id; it leaves song null, which finishes the activity below.
        long songId = -1;
        if (i != null) {
            songId = i.getLongExtra("LONG_SONG_ID_KEY", -1);
        }
        if (songId != -1) {
            song = DatabaseManager.getInstance().getGreenDAOHelper().getSong(songId);
        }

        // EMPTY_SONG is compared by identity, so only that shared instance counts as empty.
        if (song == null || song == Song.EMPTY_SONG) {
            finish();
        } else {
            init();
        }

    }

    /**
     * The search text joins title and artist with a space, e.g. title "A" and artist "B" give "A
     * B".
     */
    private void init() {
        String searchText = "";
        if (song != null) {
            searchText = song.title + " " + song.artistName;
        }
        String title = getString(R.string.ch_cover_img) + ": " + searchText;
        tvToolbarTitle.setText(title);

        applyThemeBackground(container);

        final String query = searchText;
        tv_search_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uri.encode escapes the query, so "A B" becomes "A%20B" in the URL.
                String url = "https://www.google.com/search?tbm=isch&q=" + Uri.encode(query);
                openSearchUrl(url);
            }
        });

        tv_revert_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only previews the file's art; no cover file is deleted until save.
                coverAction = 0;
                MediaUtils.loadSongArtFromPath(activityContext, song.data, R.drawable.ic_img_song_default_square, ivItemSongAvatar);
            }
        });



        tv_use_phone_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android 13 and later the picker opens only once READ_MEDIA_IMAGES is held;
                // otherwise the request uses code 3838 and onRequestPermissionsResult opens the
                // picker when it is granted. Older versions go straight to the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!MediaUtils.hasImagePermission(EditCoverActivity.this)) {
                        EditCoverActivity.this.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 3838);
                        return;
                    }
                }
                // 3001: request code of the image picker
                FragmentNavigator.openImagePicker(EditCoverActivity.this, 3001);
            }
        });

        loadCoverImage();
    }

    private void loadCoverImage() {
        MediaUtils.loadSongArt(activityContext, song, R.drawable.ic_img_song_default_square, ivItemSongAvatar);
    }

    public void openSearchUrl(String url) {
        Uri webpage = Uri.parse(url);
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, webpage);
        // When no installed app can handle the view intent, nothing happens instead of starting an
        // unresolvable activity.
        if (browseIntent.resolveActivity(getPackageManager()) != null) {
            logAndStartActivity(this, browseIntent);
        }
    }

    @OnClick(R.id.iv_back)
    void btBackClick() {
        finish();
    }

    @OnClick(R.id.iv_save)
    public void btSaveClick() {
        if (song == null) {
            return;
        }

        // Any value other than 0 or 1 skips to onBackPressed without touching files or flags.
        switch (coverAction) {
            case 0:
                removeFile(MediaUtils.getCoverFilePath(song.getCursorId()));
                removeFile(MediaUtils.getCoverFilePath(song.getCursorId()) + "_tmp");
                // updateCoverFlag must run before song.setCphoto, because its database write fires
                // only while song.getCphoto() still differs from the new value; swapping the order
                // would skip the write.
                if (song.getCphoto()) {
                    updateCoverFlag(false);
                    song.setCphoto(false);
                }
                break;
            case 1: {
                if (commitTempCover()) {
                    updateCoverFlag(true);
                    song.setCphoto(true);
                }
            }
        }
        onBackPressed();
    }

    /**
     * Returns true whenever the temp file existed and a rename to the cover path was attempted;
     * any exception yields false.
     */
    private boolean commitTempCover() {
        boolean updated = false;
        try {
            File tempFile = new File(MediaUtils.getCoverFilePath(song.getCursorId()) + "_tmp");
            File realFile = new File(MediaUtils.getCoverFilePath(song.getCursorId()));
            if (tempFile.exists()) {
                tempFile.renameTo(realFile);
                updated = true;
            }
        } catch (Exception ignored) {
        }
        return updated;
    }

    /**
     * A missing file or any exception from delete is ignored, so save proceeds either way.
     */
    private void removeFile(String path) {
        try {
            File file = new File(path);
            file.delete();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only queue items of media type 1 are cast to Song. The first one with the same cursor id
     * gets the flag, and the loop stops there.
     */
    private void updateCoverFlag(boolean haveCover) {
        for (MediaItem mediaItem : MusicPlayer.getQueue()) {
            // media type 1: song
            if (mediaItem.getMediaType() == 1) {
                Song s = (Song) mediaItem;
                if (s.getCursorId() == song.getCursorId()) {
                    s.setCphoto(haveCover);
                    break;
                }
            }
        }

        if (MusicPlayer.getCurrentSongOrEmpty() != null && MusicPlayer.getCurrentSongOrEmpty().getCursorId() == song.getCursorId()) {
            EventBus.getDefault().post(new EventMessage(EventType.COVER_IMAGE_CHANGED));
        }

        // Writes through only when the flag actually changes.
        if (song.getCphoto() != haveCover) {
            DatabaseManager.getInstance().getGreenDAOHelper().updateCphotoSong(song.getId(), song.getCursorId(), haveCover);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 3838) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FragmentNavigator.openImagePicker(this, 3001);
            } else {
                MediaUtils.showToastResource(this, R.string.message_permission_denied);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled for any result code. A cancelled pick with null data throws inside the try, and
        // the exception is logged and ignored.
        if (requestCode == 3001) {
            try {
                Uri resultUri = data.getData();
                if (resultUri != null) {
                    // The crop goes to the cover directory as "<cursorId>_tmp", e.g. cursor id 42
                    // gives "42_tmp", with a 1:1 ratio and at most 512 by 512 pixels.
                    String destinationFile = song.getCursorId() + "_tmp";
                    UCrop uCrop = UCrop.of(resultUri,
                            Uri.fromFile(new File(MediaUtils.getCoverDirectory(), destinationFile)));
                    uCrop.withAspectRatio(1, 1);
                    uCrop.withMaxResultSize(512, 512);
                    uCrop.start(EditCoverActivity.this);
                }
            } catch (Exception e) {
                Log.d("music player", "process result select image err: " + e.getMessage(), e);
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                String destinationFile = song.getCursorId() + "_tmp";
                String uriPath = resultUri.getLastPathSegment();
                // The preview is staged only if the output name matches the expected temp name and
                // the temp file exists; then save will commit it.
                if (destinationFile.equals(uriPath)) {
                    if (new File(MediaUtils.getCoverFilePath(song.getCursorId()) + "_tmp").exists()) {
                        coverAction = 1;
                        MediaUtils.loadCachedImage(activityContext, MediaUtils.getCoverFilePath(song.getCursorId()) + "_tmp", R.drawable.ic_img_song_default_square, ivItemSongAvatar);
                    }
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                Log.d("EditCoverActivity", "handleCropError: ", cropError);
                MediaUtils.showToast(this, cropError.getMessage());
            } else {
                MediaUtils.showToast(this, "crop get error");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Ignores a null intent; otherwise it logs a fixed message through Logger and starts the
     * activity from the given context.
     */
    public static void logAndStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
