/*
 * Base for a sort-options popup. A subclass supplies the layout and the sort state; this class
 * binds the ascending checkbox, shows the popup above or below the anchor, and then sets the
 * checkbox to match isAscending. Tapping the checkbox or its row toggles the direction, applies
 * the sort and closes the popup.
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
import android.widget.CheckBox;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;

import ui.fragments.BaseAdFragment;

import app.util.MediaUtils;

public abstract class SortMenuHelper {

    /**
     * Required: the binding fails if a sort layout has no chk_ascending CheckBox. It is bound
     * again on every showMenu.
     */
    @BindView(R.id.chk_ascending)
    CheckBox ckAsc;

    /**
     * Must be an Activity, because showPopup casts it to read the screen metrics.
     */
    protected Context context;

    protected PopupWindow popupWindow;
    
    public SortMenuHelper(Context context) {
        this.context = context;
    }
    
    private void showPopup(View anchorView, View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Closes the popup window when touch outside.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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
        // Space needed above the anchor, sized as four items. For example, 48px × 4 = 192px, plus
        // the anchor height.
        int menuThreshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int offset = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        // min y for down popup
        int height_menu = menuThreshold + anchorView.getHeight();

        int gravity;
        if (MediaUtils.isRtlLayout(context)) {
            // Uses absolute LEFT and RIGHT rather than START and END, so in RTL layouts the popup
            // is pinned to the left edge.
            gravity = Gravity.LEFT;
        } else {
            gravity = Gravity.RIGHT;
        }
        // Same placement rule as the context menu: too little room above opens the popup downward,
        // otherwise it opens above with its bottom edge offset pixels over the anchor's top.
        if (anchorRect.top < height_menu) {
            // show popup on below direction of anchor view
            popupWindow.showAtLocation(anchorView, Gravity.TOP
                            | gravity,
                    anchorView.getWidth() / 2, anchorRect.bottom - offset);
        } else {
            // show popup on above direction of anchor view
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM
                            | gravity,
                    anchorView.getWidth() / 2, metrics.heightPixels
                            - anchorRect.top- offset
            );
        }
    }

    @OnClick({R.id.chk_ascending, R.id.ll_sort_ascending})
    void onClickAsc() {
        // Toggling comes before dismissAfterSelection, so applySort sees the new direction.
        toggleAscending();
        dismissAfterSelection();
    }


    /**
     * popupWindow is non-null here because the click handlers can only fire while a menu is shown.
     */
    protected void dismissAfterSelection() {
        applySort();
        popupWindow.dismiss();
    }

    public void showMenu(View anchorView, String extra) {
        // dismiss old showing popupwindow if any
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        final View contentView = createContentView();
        ButterKnife.bind(this, contentView);
        showPopup(anchorView, contentView);
        // Runs after the window is shown. setChecked does not trigger the click listener, so
        // syncing the checkbox does not toggle the sort.
        updateCheckState();
    }

    protected abstract void toggleAscending();

    protected abstract View createContentView();

    protected void updateCheckState(){
        ckAsc.setChecked(isAscending());
    }

    protected abstract boolean isAscending();

    protected abstract void applySort();

    /**
     * Empty by default; subclasses override it to react when the sort changes.
     */
    public void onSortChanged(BaseAdFragment fragment) {
        // implement if needed
    }
}
