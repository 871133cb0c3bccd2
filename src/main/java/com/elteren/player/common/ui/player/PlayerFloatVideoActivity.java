package com.elteren.player.common.ui.player;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.video.data.Video;

import app.sort.MediaItem;
import app.videomenu.VideoContextMenuHelper;

/**
 * The floating video player: the video with a compact set of controls. The player views and
 * handlers are BasePlayerActivity's; this screen adds hiding the controls, rotating and the
 * properties dialog.
 */
public class PlayerFloatVideoActivity extends BasePlayerActivity {
    ImageView btRotate;
    ViewGroup layoutToolbar;
    View progressBar;
    ViewGroup vgControlBottomContainer;
    ViewGroup vgControlContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_float_video);
        // This screen's binding covers only its own controls, so the player views that
        // BasePlayerActivity uses are bound first, as on the other player screens.
        new BasePlayerActivity_ViewBinding(this, getWindow().getDecorView());
        ButterKnife.bind(this);
        initPlayer();
        moreMenu = new PlayerPopupMore(this, this, mediaRenderer);
        moreMenuVideo = new VideoPopupMore(this, this);
    }

    /**
     * A tap on the picture shows or hides the controls.
     */
    void onClickScreen() {
        vgControlContainer.setVisibility(vgControlContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Switches between portrait and landscape.
     */
    void onScreenRotate() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    void showDialogProperties() {
        MediaItem item = MusicPlayer.getCurrentMedia();
        if (item != null && item.getMediaType() == 2) {
            VideoContextMenuHelper.showVideoProperties(this, (Video) item);
        }
    }
}
