/*
 * Binds MainActivity's own views on top of the bindings made by BaseActivity_ViewBinding and wires
 * two click handlers through debouncing listeners. The base class binds first in the constructor
 * and unbinds last in unbind, so the subclass's work sits inside the base class's lifetime.
 */
package com.elteren.player.music.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * A separate typed reference to the activity, nulled on unbind to detect a second call.
     */
    private MainActivity target;

    private View viewProgressLoading;

    private View viewMenu;


    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        // Lets the base binding fill the BaseActivity fields before the MainActivity fields are
        // set here.
        super(target, source);

        this.target = target;

        View view;
        target.mainScreen = Utils.findRequiredView(source, R.id.main_screen, "field 'mainScreen'");
        target.frPlayerControls = Utils.findRequiredViewAsType(source, R.id.fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
        target.rlSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'rlSplash'", RelativeLayout.class);
        // One lookup serves both a field and a click handler; castView then checks that the view
        // really is a FrameLayout.
        view = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressLoading' and method 'fakeClickProgress'");
        target.mProgressLoading = Utils.castView(view, R.id.progress_loading, "field 'mProgressLoading'", FrameLayout.class);
        viewProgressLoading = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fakeClickProgress();
            }
        });
        target.mFrameMain = Utils.findRequiredViewAsType(source, R.id.fr_layout_main, "field 'mFrameMain'", FrameLayout.class);
        // This view is only used for its click handler, so no field on the activity receives it.
        view = Utils.findRequiredView(source, R.id.iv_menu, "method 'OnClickMenu'");
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickMenu();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Throws if unbind runs twice; this check fires before super.unbind() is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainScreen = null;
        target.frPlayerControls = null;
        target.rlSplash = null;
        target.mProgressLoading = null;
        target.mFrameMain = null;

        // Detaches both click handlers so the views no longer call into the activity.
        viewProgressLoading.setOnClickListener(null);
        viewProgressLoading = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;

        // Called last, so the base binding clears its own fields after this subclass has finished.
        super.unbind();
    }
}
