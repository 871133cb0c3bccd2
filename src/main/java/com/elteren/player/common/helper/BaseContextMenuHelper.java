/*
 * Base for popup context menus on list items. A subclass inflates the menu layout; this class
 * binds whichever item views it contains and stores the clicked item's data, position and extra
 * value. It then lets the subclass adjust items in prepareMenu and shows the popup, either beside
 * the anchor with an arrow or as a plain drop-down. Each item click dismisses the popup and then
 * calls one action hook; some hooks are abstract and others do nothing by default. One popup is
 * kept per helper, and showing a new one dismisses the previous one.
 */
package com.elteren.player.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.elteren.music.video.player.R;

import app.util.MediaUtils;

import app.theme.ThemeColors;
import app.theme.ThemeManager;

public abstract class BaseContextMenuHelper {

    /**
     * Must be an Activity, because showPopupAtLocation casts it to reach the window manager for
     * the screen height.
     */
    protected final Context context;
    /**
     * Null until the first show; it is replaced by a new window on every show.
     */
    protected PopupWindow popupWindow;
    protected View contentView;

    /**
     * Set on every show. position and extra fall back to 0 and null unless showAsPopupWithExtra
     * supplied them.
     */
    protected Object data;
    protected int position;
    protected Object extra;

    public BaseContextMenuHelper(Context context) {
        this.context = context;
    }

    @OnClick(R.id.pw_add_blacklist)
    @Optional
    void onItemHideClick() {
        popupWindow.dismiss();
        hide();
    }

    @OnClick(R.id.pw_add_favorite)
    @Optional
    void onItemAddFavoriteClick() {
        popupWindow.dismiss();
        addToFavorites();
    }

    @OnClick(R.id.pw_add_playlist)
    @Optional
    void onItemAddPlaylistClick() {
        popupWindow.dismiss();
        addToPlaylist();
    }

    @OnClick(R.id.pw_add_to_queue)
    @Optional
    void onItemAddQueueClick() {
        popupWindow.dismiss();
        addToQueue();
    }

    @OnClick(R.id.pw_delete)
    @Optional
    void onItemDeleteClick() {
        popupWindow.dismiss();
        delete();
    }

    @OnClick(R.id.pw_edit_tag)
    @Optional
    void onItemEditTagClick() {
        popupWindow.dismiss();
        editTag();
    }

    @OnClick(R.id.pw_play)
    @Optional
    void onItemPlayClick() {
        popupWindow.dismiss();
        play();
    }

    @OnClick(R.id.pw_play_next)
    @Optional
    void onItemPlayNextClick() {
        popupWindow.dismiss();
        playNext();
    }

    @OnClick(R.id.pw_rename)
    @Optional
    void onItemRenameClick() {
        popupWindow.dismiss();
        rename();
    }

    @OnClick(R.id.pw_set_as_ringtone)
    @Optional
    void onItemRingtoneClick() {
        popupWindow.dismiss();
        setAsRingtone();
    }

    @OnClick(R.id.pw_share)
    @Optional
    void onItemShareClick() {
        popupWindow.dismiss();
        share();
    }

    @OnClick(R.id.pw_shuffle_all)
    @Optional
    void onItemShuffleClick() {
        popupWindow.dismiss();
        shuffle();
    }


    @OnClick(R.id.pw_song_changecover)
    @Optional
    void onItemChangeCoverClick() {
        popupWindow.dismiss();
        changeCover();
    }

    @OnClick(R.id.pw_song_properties)
    @Optional
    void onItemPropertiesClick() {
        popupWindow.dismiss();
        showProperties();
    }
    @OnClick(R.id.pw_cut)
    @Optional
    void onItemCutClick() {
        popupWindow.dismiss();
        cut();
    }


    /**
     * Order matters: binding and the stored data must be in place before prepareMenu, so a
     * subclass can inspect data and hide bound items before the window is shown.
     */
    public void showAsPopup(View anchorView, Object data) {

        // dismiss old showing popupwindow if any
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        final View contentView = createContentView();
        this.contentView = contentView;
        ButterKnife.bind(this, this.contentView);
        this.data = data;
        // Reset so that a position and extra left over from an earlier showAsPopupWithExtra call
        // are not seen by this menu's actions.
        position = 0;
        extra = null;

        prepareMenu();

        showPopupAtLocation(anchorView);

    }

    /**
     * Same sequence as showAsPopup, except that the caller's position and extra are kept for the
     * action hooks.
     */
    public void showAsPopupWithExtra(View anchorView, Object data, int position, Object extra) {

        // dismiss old showing popupwindow if any
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        final View contentView = createContentView();
        this.contentView = contentView;
        ButterKnife.bind(this, this.contentView);
        this.data = data;
        this.position = position;
        this.extra = extra;

        prepareMenu();

        showPopupAtLocation(anchorView);
    }

    /**
     * Shows the same content directly under the anchor, with both arrows hidden and no
     * screen-space calculation.
     */
    public void showAsDropDown(View anchorView,Object data) {
        // dismiss old showing popupwindow if any
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        final View contentView = createContentView();
        this.contentView = contentView;
        ButterKnife.bind(this, this.contentView);
        this.data = data;
        position = 0;
        extra = null;

        prepareMenu();

        showPopupAsDropDown(anchorView);
    }

    /**
     * Called on every show. The returned view must contain pw_arrow_up and pw_arrow_down, because
     * showPopupAtLocation and showPopupAsDropDown use them without null checks.
     */
    protected abstract View createContentView();

    private void showPopupAtLocation(final View anchorView) {

        // create a new popup window
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Closes the popup window when touch outside.
        popupWindow.setOutsideTouchable(true);
        // The transparent drawable gives the window a background so it can handle outside touches;
        // the visible background comes from the theme below.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final ThemeColors themeColors = ThemeManager.getInstance().getSelectedTheme();

        // set popup background
        View rootView = contentView.findViewById(com.utility.R.id.container);
        if (rootView != null) {
            rootView.setBackgroundResource(themeColors.backgroundRes);
        }

        ImageView arrowUp = (ImageView) contentView.findViewById(R.id.pw_arrow_up);
        ImageView arrowDown = (ImageView) contentView.findViewById(R.id.pw_arrow_down);

        // get anchorview location on screen
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchorView.getWidth(), location[1]
                + anchorView.getHeight());

        // get screen size
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        // Space needed above the anchor, sized as nine items. For example, with a one-item
        // dimension of 48px this is 432px.
        int menuThreshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 9;
        int offset = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        // min y for down popup
        int height_menu = menuThreshold + anchorView.getHeight();

        // The horizontal offset below is measured from the end edge, or from the start edge in
        // RTL, so the popup hugs the trailing side.
        int gravity;
        if (MediaUtils.isRtlLayout(context)) {
            gravity = Gravity.START;
        } else {
            gravity = Gravity.END;
        }
        // If the anchor's top is closer to the screen top than height_menu, the popup opens below
        // the anchor. For example, top 300 < 492 takes this branch, while top 1000 opens above.
        if (anchorRect.top < height_menu) {
            // show popup on below direction of anchor view
            arrowDown.setVisibility(View.GONE);
            arrowUp.setVisibility(View.VISIBLE);
            // With TOP gravity, y is measured from the screen top. The popup's top sits at
            // anchorRect.bottom - offset, overlapping the anchor by the arrow size.
            popupWindow.showAtLocation(anchorView, Gravity.TOP
                            | gravity,
                    anchorView.getWidth() / 2, anchorRect.bottom - offset);
        } else {

            // show popup on above direction of anchor view
            arrowDown.setVisibility(View.VISIBLE);
            arrowUp.setVisibility(View.GONE);
            // With BOTTOM gravity, y is measured up from the screen bottom. For example,
            // heightPixels 1920, top 1000 and offset 20 give y = 900, so the popup's bottom edge
            // lands at screen y 1020, overlapping the anchor by the arrow size.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM
                            | gravity,
                    anchorView.getWidth() / 2, metrics.heightPixels
                            - anchorRect.top- offset
            );
        }

    }

    private void showPopupAsDropDown(final View anchorView) {

        // create a new popup window
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final ThemeColors themeColors = ThemeManager.getInstance().getSelectedTheme();

        // set popup background
        View rootView = contentView.findViewById(com.utility.R.id.container);
        if (rootView != null) {
            rootView.setBackgroundResource(themeColors.backgroundRes);
        }

        ImageView arrowUp = (ImageView) contentView.findViewById(R.id.pw_arrow_up);
        ImageView arrowDown = (ImageView) contentView.findViewById(R.id.pw_arrow_down);

        // The drop-down sits directly under the anchor, so neither arrow is shown.
        arrowUp.setVisibility(View.GONE);
        arrowDown.setVisibility(View.GONE);

        // show the popup window below the anchor view
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Runs after binding and after data, position and extra are set, but before the window is
     * created.
     */
    protected void prepareMenu() {
        // make sub class override this method to adjust menu items if needed
    }

    protected abstract void share();

    /**
     * Hooks with an empty default: if the layout includes the matching item but the subclass does
     * not override the hook, tapping it only closes the menu.
     */
    protected void play() {
        // implement in subclass if needed
    }

    protected void showProperties() {
        // implement in subclass if needed
    }

    protected abstract void addToQueue();

    protected abstract void delete();

    protected void cut() {
        //Implement in Subclass if needed
    }

    protected abstract void addToPlaylist();

    protected  void shuffle() {
        // implement in subclass if needed
    }

    protected void editTag() {
        // implement in subclass if needed

    }

    protected abstract void playNext();

    /**
     * Empty by default, like the other optional hooks.
     */
    protected void hide() {

    }

    protected abstract void rename();

    protected abstract void addToFavorites();

    protected void setAsRingtone() {
        // implement in subclass if needed
    }

    protected void changeCover() {
        // implement in subclass if needed
    }


}
