/*
 * Builds a small pop-up menu anchored to a view on the player screens and routes each item's
 * click. Subclasses only name the layout through getLayoutResId. show inflates that layout, binds
 * clicks with Butterknife and places the window beside the anchor through showPopup, and every
 * handler dismisses that window. Items that act on the current media read
 * MusicPlayer.getCurrentMedia and choose the song or video path by media type. The lyrics, timer,
 * equalizer, cover and playlist items are forwarded to the PopupMoreListener. Items marked
 * @Optional may be absent from a given layout.
 */
package com.elteren.player.common.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.elteren.music.video.player.R;
import com.elteren.player.music.data.models.Song;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.video.data.Video;

import app.sort.MediaItem;
import app.menu.SongContextMenu;
import app.menu.WriteSettingsHelper;
import app.util.MediaUtils;
import app.videomenu.VideoContextMenuHelper;

public abstract class PopupMore {
    private Context context;
    /**
     * Set by showPopup and cleared by dismiss. The click handlers call dismiss on it directly, so
     * they expect show to have run.
     */
    private PopupWindow popupWindow;
    private PopupMoreListener listener;
    /**
     * Null when the menu is built with the two-argument constructor, in which case the ringtone
     * handler sends no request.
     */
    private WriteSettingsHelper ringtoneSetter;

    /**
     * Receives the items this class does not handle itself, and each call is skipped while the
     * listener is null.
     */
    public interface PopupMoreListener {
        void onAddPlaylist();
        void onChangeCover();
        void onLyric();
        void onEqualizer();
        void onTimer();
    }

    public PopupMore(Context context, PopupMoreListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public PopupMore(Context context, PopupMoreListener listener, WriteSettingsHelper ringtoneSetter) {
        this.context = context;
        this.listener = listener;
        this.ringtoneSetter = ringtoneSetter;
    }

    private void showPopup(View anchor, View view) {
        // A focusable window sized to its content. With outside touch enabled and a background
        // set, a tap outside closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];

        // Screen coordinates, matching the screen height used for the upward case below.
        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        // change direction
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Four one-item sizes, used as the room the menu needs above the anchor before it may open
        // upward.
        int widthThreshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int spaceHeight = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        // horizontal side follows the layout direction
        int popupGravity;
        // Right-to-left layouts use START and others use END; the x offset of half the anchor's
        // width in both calls below is measured from that side.
        if (MediaUtils.isRtlLayout(context)) {
            popupGravity = Gravity.START;
        } else {
            popupGravity = Gravity.END;
        }

        // For example, with a one-item size of 48 px the threshold is 192, and a 40 px anchor with
        // its top at 100 gives 100 < 232, so the menu opens downward. For the upward case, BOTTOM
        // gravity counts y from the screen bottom: a 2000 px screen, an anchor top at 1500 and
        // spacing of 10 give y = 490, so the menu's bottom edge sits at 1510.
        if (anchorRect.top < widthThreshold + anchor.getHeight()) {
            // menu stretch downward (spinner style)
            popupWindow.showAtLocation(anchor, Gravity.TOP | popupGravity, anchor.getWidth() / 2, anchorRect.bottom - spaceHeight);
        } else {
            // menu stretch upward (spinner style)
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | popupGravity, anchor.getWidth() / 2,
                    displayMetrics.heightPixels - anchorRect.top - spaceHeight);
        }
    }

    protected abstract @LayoutRes int getLayoutResId();

    /**
     * Does nothing if no window is showing, and clears the field so a repeated call is also a
     * no-op.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show(View view) {
        // Closes a window left from an earlier show so that only one is open; showPopup replaces
        // the field.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }


        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the window's WRAP_CONTENT size follows the layout's own
        // content.
        View popupView = inflater.inflate(getLayoutResId(), null);


        // bind event
        ButterKnife.bind(this, popupView);

        // Clicks are bound just before this on the newly inflated view, so each show wires a fresh
        // set of listeners.
        showPopup(view, popupView);
    }

    @OnClick(R.id.mi_song_properties)
    void onClickProperty() {
        // Any media type other than 1 goes to the video path and is cast to Video.
        MediaItem currentSong = MusicPlayer.getCurrentMedia();

        popupWindow.dismiss();
        // media type 1 is audio
        if (currentSong.getMediaType() == 1) {
            SongContextMenu.showSongProperties(context, (Song) currentSong);
        } else {
            VideoContextMenuHelper.showVideoProperties(context, (Video) currentSong);
        }
    }

    @OnClick(R.id.mi_song_share)
    void onClickShare() {
        // Unlike the properties item, this checks for 2, so any type other than 2 is shared as a
        // Song.
        MediaItem currentSong = MusicPlayer.getCurrentMedia();
        popupWindow.dismiss();
        // media type 2 is video
        if (currentSong.getMediaType() == 2) {
            MediaUtils.shareVideo(context, (Video) currentSong);
        } else {
            MediaUtils.shareSong(context, (Song) currentSong);
        }
    }

    @OnClick({R.id.mi_edit_lyrics})
    @Optional
    void onClickLyric() {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onLyric();
        }
    }

    @OnClick({R.id.mi_ringtone})
    @Optional
    void onClickRingtone() {
        popupWindow.dismiss();
        MediaItem currentItem = MusicPlayer.getCurrentMedia();
        // Only audio items get a ringtone request. A video, null media or a missing helper ends
        // the click once the window has closed.
        if (currentItem != null && currentItem.getMediaType() == 1 && ringtoneSetter != null) {
            ringtoneSetter.requestSongWrite((Song) currentItem);
        }
    }

    @OnClick({R.id.mi_timer})
    @Optional
    void onClickTimer() {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onTimer();
        }
    }

    @OnClick({R.id.mi_equalizer})
    @Optional
    void onClickEqualizer() {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onEqualizer();
        }
    }

    @OnClick({R.id.mi_change_cover})
    @Optional
    void onClickChangeCover() {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onChangeCover();
        }
    }

    /**
     * Hands the playing video over to the floating player, as the full-screen switch hands it to
     * the full-screen player.
     */
    @OnClick({R.id.mi_float_video})
    @Optional
    void onClickFloatVideo() {
        // The context must be a BasePlayerActivity, since it is cast to one below, and the current
        // screen finishes after the floating player starts.
        popupWindow.dismiss();
        // Set as the full-screen switch sets it, so leaving this screen does not pause the video.
        ((BasePlayerActivity) context).fullScreenExited = true;
        context.startActivity(new Intent(context, PlayerFloatVideoActivity.class));
        ((Activity) context).finish();
    }

    @OnClick(R.id.mi_add_to_playlist)
    void onClicAddPlaylist() {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onAddPlaylist();
        }
    }
}
