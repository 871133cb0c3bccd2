/*
 * Exit confirmation dialog, which optionally shows a native ad and offers a checkbox to stop the
 * player on exit. The layout is inflated and bound in onCreateView, ads are attached in
 * onViewCreated, and the window is sized and centered in onResume. onDestroyView clears the ad
 * container before unbinding, because unbinding nulls that field. The never-show-again choice is
 * stored as a shared boolean preference and read through isNeverShowAgain.
 */
package com.elteren.player.music.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.base.BaseActivity;
import com.utility.SharedPreference;

import app.util.AdHelper;
import app.util.NativeAdCache;

public class DialogExitFragment extends DialogFragment {
    @BindView(R.id.ll_ads_container_exit)
    RelativeLayout llAdsContainerExit;
    @BindView(R.id.cb_remove_notification)
    CheckBox cbRemoveNotify;
    private Unbinder unbinder;

    private void loadAds() {
        // Nothing is attached unless MainActivity reports the exit banner as visible and ads are
        // enabled for this context.
        if (!MainActivity.isExitBannerVisible() || !AdHelper.isAdsEnabled(getContext())) return;
        AdHelper.attachView(getContext(), llAdsContainerExit, NativeAdCache.maxAdView);
    }

    /**
     * Returns false until the never-show-again checkbox has been checked once, because the stored
     * default is false.
     */
    public static boolean isNeverShowAgain(Context context) {
        return SharedPreference.getBoolean(context, ".EXIT_APP_PREF", Boolean.FALSE);
    }


    public static DialogExitFragment newInstance() {

        Bundle args = new Bundle();

        DialogExitFragment fragment = new DialogExitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_app, container, false);
        // Must run before the dialog's content is shown, so the window gets no title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        unbinder = ButterKnife.bind(this, view);
        // The remove-notification checkbox is made visible only when the player reports it is not
        // playing video and has a next item; otherwise its visibility stays as the layout defines
        // it.
        if (!MusicPlayer.isPlayingVideo()&&(MusicPlayer.hasNextItem())) {
            cbRemoveNotify.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs before unbind, because unbind sets llAdsContainerExit to null.
        llAdsContainerExit.removeAllViews();
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.tv_exit)
    void onExitApp() {
        // The player is destroyed only when the box is ticked and no video is playing, so exiting
        // during video leaves the player alone.
        if (cbRemoveNotify.isChecked()&&!MusicPlayer.isPlayingVideo()) {
            MusicPlayer.destroyPlayer();
        }
        ((BaseActivity) getActivity()).finishDelayed();
        getDialog().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copying the current attributes first keeps the dialog's other window settings, and only
        // the size and gravity are overridden. The values are applied in onResume, when the dialog
        // window exists.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ads are attached only after binding, because loadAds needs llAdsContainerExit to be set.
        loadAds();
    }

    @OnClick(R.id.tv_cancel)
    void onCancel() {
        getDialog().dismiss();
    }

    @OnCheckedChanged(R.id.cb_never_show_again)
    void onCheckedChanged(boolean isChecked) {
        // Writes the same key that isNeverShowAgain reads, so unticking the box clears the setting
        // again.
        SharedPreference.setBoolean(getContext(), ".EXIT_APP_PREF", isChecked);
    }
}
