package com.elteren.player.playlist.add;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elteren.player.common.ui.base.ListActivity;
import com.elteren.player.music.data.local.dao.GreenDAOHelper;
import com.elteren.player.playlist.data.Playlist;
import com.yalantis.ucrop.R;

import app.util.MediaUtils;

import app.database.DatabaseManager;

/**
 * Shared setup for playlist detail screens. playlistId stays -1 until a subclass assigns it.
 */
public abstract class BrowseDetailActivity extends ListActivity {

    protected Playlist playlist;
    protected long playlistId = -1;
    protected GreenDAOHelper daoHelper;

    @BindView(com.elteren.music.video.player.R.id.tv_detail_title) protected TextView tvDetailTitle;
    @BindView(com.elteren.music.video.player.R.id.cb_item_song_selected) protected CheckBox selectAllCb;

    @BindView(R.id.ll_banner_bottom)
    protected RelativeLayout llBannerBottom;

    /**
     * daoHelper is ready before readExtras runs, so subclasses can use it there. When readExtras
     * returns false, the screen shows a failure toast and finishes, and init is never called.
     */
    protected void setUpActivity() {
        context = this;
        daoHelper = DatabaseManager.getInstance().getDaoHelper();

        applyThemeBackground(container);

        if (!readExtras(getIntent().getExtras())) {
            MediaUtils.showToastResource(getApplicationContext(), com.elteren.music.video.player.R.string.iap_system_fail);
            this.finish();
            return;
        }

        init();
    }

    /**
     * Shows the success toast, then closes the screen.
     */
    public void onVideosAddedToPlaylist() {
        MediaUtils.showToastResource(this, com.elteren.music.video.player.R.string.msg_add_to_playlist_ok);
        this.finish();
    }

    protected abstract boolean readExtras(Bundle extras);
    protected abstract void init();

}
