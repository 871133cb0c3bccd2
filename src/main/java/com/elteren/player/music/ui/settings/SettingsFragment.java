/*
 * Settings screen with switches for album grid layout, volume fading, shake handling and
 * lock-screen playback, a row that opens the remove-ads screen, and a dialog for choosing which
 * tabs are shown. Each switch's starting state is read from AppSettings once the view exists, and
 * each change is written back to AppSettings. Album-layout and tab changes are also posted on the
 * default EventBus so other screens can react. Lock-screen playback depends on the overlay
 * permission: without it the switch is forced off, and turning it on requests the permission
 * instead of saving. View fields and listeners exist only between binding in onCreateView and
 * unbinding in onDestroyView.
 */
package com.elteren.player.music.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import ui.fragments.BaseAdFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.setting.RemoveAdsActivity;
import com.utility.RuntimePermissions;

import app.config2.AppSettings;

import app.event.EventMessage;
import app.event.EventType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import navigation.ActivityLauncher;

import app.util.AdHelper;
import app.util.MediaUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

public class SettingsFragment extends BaseAdFragment {

    /**
     * Shown or hidden together with lineItemRemoveAds, depending on whether ads are enabled.
     */
    @BindView(R.id.ll_settings_get_pro_version)
    LinearLayout llGetProVersion;
    @BindView(R.id.line_item_remove_ads)
    View lineItemRemoveAds;
    @BindView(R.id.tg_album_type)
    SwitchCompat swAlbumType;
    @BindView(R.id.tg_fade_volume)
    SwitchCompat swFadeVolume;
    @BindView(R.id.tg_shake_change_song)
    SwitchCompat swShakeHand;
    /**
     * Checked only while the overlay permission is granted; its touches are intercepted, so its
     * state changes only through setLockScreenEnabled.
     */
    @BindView(R.id.tg_play_lockscreen)
    SwitchCompat swLockScreen;
    @BindView(R.id.ll_settings_fade_volume)
    View llSettingFadeVolume;
    @BindView(R.id.ll_settings_shake_change_song)
    View llSettingShakeChangeSong;
    private int counter = 0;

    public SettingsFragment() {
    }

    /**
     * The arguments bundle is empty; the fragment reads all of its state from AppSettings.
     */
    public static SettingsFragment newInstance() {
        Bundle bundle = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the context in the inherited field that every handler passes to AppSettings; it
        // is set here, before the view and its listeners exist.
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding attaches the change listeners, so from here on any setChecked call, including
        // those in syncSwitches, runs the matching handler and writes the setting.
        unbinder = ButterKnife.bind(this, rootView);

        // Must come after binding because it uses the bound row views.
        updateProVersionVisibility();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears the view fields and detaches listeners while the views
        // still exist; onCreateView must have run so that unbinder is set.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.ll_settings_hiden_tab)
    void onHidenTabs() {

        // Current visible tabs as list indices; used as the dialog's preselection and later
        // compared with the final selection to decide whether anything changed.
        Integer[] originalInput = AppSettings.mapTabIndices(AppSettings.getTabsShowed(context));

        // With alwaysCallMultiChoiceCallback the validation callback runs on every tap, so a
        // selection reduced to one tab is refused as it happens rather than at confirm time.
        MaterialDialog.Builder builder = new MaterialDialog
                .Builder(context).title(R.string.title_hiden_tab).items(R.array.titles).itemsCallbackMultiChoice(originalInput, (dialog, which, text) -> {
                    return isTabSelectionValid(dialog, which, text);
                }).itemsDisabledIndices(AppSettings.getDefaultTabCount()).alwaysCallMultiChoiceCallback()
                .positiveText(com.ironsource.sdk.mediation.R.string.ok).onPositive((dialog, which) -> {
                    saveTabOrder(originalInput, dialog, which);
                });

        builder.show();
    }

    /**
     * Returning false makes the dialog reject the change; which and text are not used.
     */
    private boolean isTabSelectionValid(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        // refuse a selection that leaves a single tab
        if (dialog.getSelectedIndices().length == 1) {
            MediaUtils.showToastResource(context, R.string.s_number_tab_need_greater_1);
            return false;
        }
        return true;
    }

    private void saveTabOrder(Integer[] originalInput, MaterialDialog dialog, DialogAction which) {
        // Compares string forms, so only identical content in identical order counts as unchanged:
        // [0, 1, 3] against [0, 1, 3] saves and posts nothing, while [0, 1, 2] against [0, 1, 3]
        // saves and posts MAIN_TAB_CHANGE.
        if (!Arrays.toString(dialog.getSelectedIndices()).equals(Arrays.toString(originalInput))) {
            AppSettings.setTabsShowed(context, dialog.getSelectedIndices());
            EventBus.getDefault().post(EventType.MAIN_TAB_CHANGE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        syncSwitches();

    }

    /**
     * Runs after binding, so each setChecked that differs from the layout's initial state also
     * fires that switch's handler; the album switch can therefore post GRID_VIEWS here.
     */
    private void syncSwitches() {
        swAlbumType.setChecked(AppSettings.getGridAlbum(context));
        swFadeVolume.setChecked(AppSettings.getOnOffFadeVolume(context));
        swShakeHand.setChecked(AppSettings.getOnOffShakeHand(context));
        boolean playLockScreen = AppSettings.getOnOffPlayLockscreen(context);
        // Without the overlay permission the stored value is ignored and the switch is shown off.
        if (!RuntimePermissions.checkOverlayPermission(context)) {
            playLockScreen = false;
        }
        swLockScreen.setChecked(playLockScreen);
        // Writes the shown state back: with the permission missing this stores false, clearing a
        // value saved earlier; with it granted and checked it saves true again.
        setLockScreenEnabled(swLockScreen.isChecked());
    }

    private void updateProVersionVisibility() {
        if (AdHelper.isAdsEnabled(getContext())) {
            llGetProVersion.setVisibility(View.VISIBLE);
            lineItemRemoveAds.setVisibility(View.VISIBLE);
        } else {
            llGetProVersion.setVisibility(View.GONE);
            lineItemRemoveAds.setVisibility(View.GONE);
        }
    }

    /**
     * Turning on without the permission only starts the permission request and leaves both the
     * switch and the stored value as they were, so the user must turn it on again after granting.
     */
    public void setLockScreenEnabled(boolean enabled) {
        if (enabled) {
            if (!RuntimePermissions.checkOverlayPermission(context)) {
                RuntimePermissions.requestOverlayPermission(context);
            } else {
                swLockScreen.setChecked(true);
                AppSettings.setOnOffPlayLockscreen(context, true);
            }
        } else {
            swLockScreen.setChecked(false);
            AppSettings.setOnOffPlayLockscreen(context, false);
        }
    }

    @OnCheckedChanged(value = R.id.tg_fade_volume)
    public void onCheckedChangedFadeVolume(CompoundButton button, boolean checked) {
        AppSettings.setOnOffFadeVolume(context, checked);
    }

    @OnCheckedChanged(R.id.tg_shake_change_song)
    public void onCheckedChangeShakeSong(CompoundButton button, boolean checked) {
        AppSettings.setOnOffShakeHand(context, checked);
        MusicPlayer.setRepeatEnabled(checked);
    }

    @OnCheckedChanged(value = R.id.tg_album_type)
    public void onCheckedChanged(CompoundButton popup, boolean checked) {
        AppSettings.setGridAlbum(context, checked);
        // Posted wrapped in an EventMessage, while the tab change posts the bare EventType, so
        // subscribers must listen for the matching type.
        EventBus.getDefault().post(new EventMessage(EventType.GRID_VIEWS));

    }

    @OnClick(R.id.ll_settings_get_pro_version)
    void onGetProVersion() {
        ActivityLauncher.startActivity(getContext(), RemoveAdsActivity.class);
    }

    /**
     * setChecked already runs the bound change handler, so the explicit call repeats it with the
     * same value; the two row handlers below work the same way.
     */
    @OnClick(R.id.ll_settings_fade_volume)
    public void onClickFadeVolume() {
        swFadeVolume.setChecked(!swFadeVolume.isChecked());
        onCheckedChangedFadeVolume(swFadeVolume, swFadeVolume.isChecked());
    }

    @OnClick(R.id.ll_settings_shake_change_song)
    public void onClickShakeHand() {
        swShakeHand.setChecked(!swShakeHand.isChecked());
        onCheckedChangeShakeSong(swShakeHand, swShakeHand.isChecked());
    }

    @OnClick(R.id.ll_settings_album_view_type)
    public void OnClick(View view) {
        swAlbumType.setChecked(!swAlbumType.isChecked());
        onCheckedChanged(swAlbumType, swAlbumType.isChecked());
    }

    @OnClick(R.id.ll_settings_play_in_lockscreen)
    public void onClickPlayOnScreen() {
        // The switch is flipped first, so without the permission it stays shown as on while only
        // the permission request is made.
        swLockScreen.setChecked(!swLockScreen.isChecked());
        setLockScreenEnabled(swLockScreen.isChecked());
    }

    /**
     * Returning true consumes every touch, so the switch never toggles itself; on finger down its
     * state is inverted through setLockScreenEnabled, which applies the permission check, and all
     * other actions are consumed and ignored.
     */
    @OnTouch(R.id.tg_play_lockscreen)
    public boolean onSwitchLockScreen(SwitchCompat switchView, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setLockScreenEnabled(!swLockScreen.isChecked());
        }
        return true;
    }

}
