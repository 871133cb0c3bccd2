/*
 * Runs the app's global settings screen: ButterKnife binds its switches and labels, onViewCreated
 * loads each value from AppSettings, and click, touch and checked-change handlers write the
 * changes back. The hide-short-media switches go through a duration dialog, and
 * applyHideSongDuration or applyHideVideoDuration store the result and then refresh the row. The
 * language picker first finds a country code off the main thread (SIM, then an HTTP lookup, else
 * "US"). It then lists locale display names and maps the chosen one back to a key before
 * restarting the activity. A rescan records the stored paths, follows MediaLibraryScanner
 * callbacks through scanState, and reports totals and new items no sooner than five seconds after
 * scanning starts.
 */
package com.elteren.player.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.sort.MediaItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import media.library.MediaLibraryScanner;

import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.ui.base.BaseActivity;
import com.elteren.player.music.ui.main.MainActivity;
import com.elteren.player.music.ui.settings.ChooseTimeToHideSongDialog;
import com.elteren.player.music.ui.theme.ChangeThemeActivity;
import com.elteren.player.setting.hidefolder.HideFolderActivity;
import com.utility.DebugLog;

import ui.fragments.BaseAdFragment;

import app.util.AdHelper;
import app.util.MediaUtils;
import app.util.ShareHelper;

import app.network.HttpFetcher;
import app.network.LocaleHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.config2.AppSettings;
import app.database.DatabaseManager;
import navigation.ActivityLauncher;
import rate.RateHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Also serves as the scanner's LoadListener: onCreate builds the MediaLibraryScanner with this
 * fragment as listener, so onLoadStarted, onFileFound and onLoadFinished below are called for
 * scans started by onScanMusic.
 */
public class SettingGlobalFragment extends BaseAdFragment implements MediaLibraryScanner.LoadListener{
    @BindView(R.id.tg_album_type)
    SwitchCompat swAlbumType;
    @BindView(R.id.tg_fade_volume)
    SwitchCompat swFadeVolume;
    @BindView(R.id.tg_shake_change_song)
    SwitchCompat swShakeHand;
    @BindView(R.id.sw_hide_song)
    SwitchCompat sw_hide_song;
    @BindView(R.id.tv_current_decoder)
    TextView tvDecoder;
    @BindView(R.id.tv_current_render)
    TextView tvRenderType;
    @BindView(R.id.tv_settings_language)
    TextView tvSettingLanauge;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_hide_short_time)
    TextView tv_hide_short_time;
    @BindView(R.id.ll_settings_get_pro_version)
    LinearLayout llGetProVersion;
    @BindView(R.id.line_item_remove_ads)
    View lineItemRemoveAds;
    @BindView(R.id.ll_settings_rate)
    ViewGroup vgItemRate;
    @BindView(R.id.v_line_rate)
    View vLineRate;
    @BindView(R.id.v_line_select_player)
    View vLineSelPlayer;
    @BindView(R.id.ll_settings_select_player)
    ViewGroup vgItemSelPlayer;
    @BindView(R.id.sw_hide_video)
    SwitchCompat swHideVideo;
    @BindView(R.id.tv_hide_short_time_video)
    TextView tvHideTimeVideo;
    private int scanCounter = 0;
    /**
     * Song and video paths stored before the current scan. onScanMusic replaces the whole set, and
     * countNewSongs checks scan results against it; the 500 is only an initial capacity.
     */
    private HashSet<String> knownPaths = new HashSet<>(500);
    /**
     * Results from every load of one scan, collected across the audio and the chained video load;
     * onScanMusic clears it, and showScanResultDelayed reads it when the delayed post fires.
     */
    private ArrayList<MediaItem> scannedSongs = new ArrayList<>(500);
    /**
     * Wall-clock time at which the scanning message was shown; onLoadFinished uses it to keep the
     * summary at least 5000 ms after that moment.
     */
    private long scanStartTime = 0;
    /**
     * Scan progress counter: onScanMusic sets 0, each onLoadStarted moves it one step up to 3, and
     * onLoadFinished starts the video load only when it is 2.
     */
    private int scanState;
    private MediaLibraryScanner mediaScanner;
    /**
     * Created in onCreateView and used by fetchAppleCountry on the io scheduler.
     */
    private HttpFetcher countryDetector;
    /**
     * The country lookup in flight, if any. It is disposed before a new lookup starts and in
     * onDestroyView, so its main-thread callback does not run against a view that is gone.
     */
    private Disposable countryDisposable;

    /**
     * show song hide when playing
     * @param durationHideSong duration
     */
    private void refreshHideSongTime(long durationHideSong) {
        // The label shows only while the feature is on. The duration is in milliseconds and is
        // shown in whole seconds by integer division, so 30500 shows "30".
        if (AppSettings.getOnOffHideSong(context)) {
          tv_hide_short_time.setVisibility(View.VISIBLE);
            String description = getResources().getString(R.string.lbl_hide_song_small) + " "
                    + durationHideSong / 1000 + " " + getResources().getString(R.string.lbl_seconds);
           tv_hide_short_time.setText(description);
        } else {
          tv_hide_short_time.setVisibility(View.GONE);
        }
    }
    /**
     * show video hide when playing
     * @param durationHideVideo duration
     */
    private void refreshHideVideoTime(long durationHideVideo) {
        // Same as the song row, but it reads the video flag and writes to the video label.
        if (AppSettings.getOnOffHideVideo(context)) {
            tvHideTimeVideo.setVisibility(View.VISIBLE);
            String description = getResources().getString(R.string.lbl_hide_video_small) + " "
                    + durationHideVideo / 1000 + " " + getResources().getString(R.string.lbl_seconds);
            tvHideTimeVideo.setText(description);
        } else {
            tvHideTimeVideo.setVisibility(View.GONE);
        }
    }

    @OnClick(2131362448)
    public void onDurationHideSong() {
        // The dialog starts on the stored duration. The value it returns goes to
        // applyHideSongDuration, which decides whether to switch the feature off, switch it on, or
        // only change the duration.
        ChooseTimeToHideSongDialog durationTimeFragment = new ChooseTimeToHideSongDialog(AppSettings.getDurationHideSong(getContext()));
        durationTimeFragment.setListener(this::applyHideSongDuration);
        durationTimeFragment.show(getChildFragmentManager(), "choose_duration");
    }
    @OnClick(2131362450)
    public void onDurationHideVideo() {
        // Uses its own fragment tag and sends its result to applyHideVideoDuration, so the video
        // setting is stored apart from the song setting.
        ChooseTimeToHideSongDialog durationTimeFragment = new ChooseTimeToHideSongDialog(AppSettings.getDurationHideVideo(getContext()));
        durationTimeFragment.setListener(this::applyHideVideoDuration);
        durationTimeFragment.show(getChildFragmentManager(), "choose_duration_video");
    }

    @OnTouch(R.id.sw_hide_song)
    public boolean onSwitchHideSong(SwitchCompat sw, MotionEvent touchEvent) {
        // Returning true below consumes every touch, so the switch never toggles itself and only
        // ACTION_DOWN acts. If the switch is on, it is turned off at once along with the stored
        // flag and label. If it is off, the duration dialog opens, and the switch turns on only
        // when a non-zero duration comes back and refreshHideSongSwitch runs. Dismissing the
        // dialog leaves the switch off.
        if(touchEvent.getAction() == MotionEvent.ACTION_DOWN){
            if(sw_hide_song.isChecked()){
                sw_hide_song.setChecked(false);
                AppSettings.setOnOffHideSong(getActivity(),false);
                    tv_hide_short_time.setVisibility(View.GONE);
            }
            else {
                onDurationHideSong();
            }
        }
        return true;
    }
    @OnTouch(R.id.sw_hide_video)
    public boolean onSwitchHideVideo(SwitchCompat sw, MotionEvent touchEvent) {
        // Same touch handling as the song switch: an on switch is turned off at once, and an off
        // switch is turned on only through the video duration dialog.
        if(touchEvent.getAction() == MotionEvent.ACTION_DOWN){
            if(swHideVideo.isChecked()){
                swHideVideo.setChecked(false);
                AppSettings.setOnOffHideVideo(getContext(),false);
                tvHideTimeVideo.setVisibility(View.GONE);
            }
            else {
                onDurationHideVideo();
            }
        }
        return true;
    }
    /**
     * Shows the summary "found N … including M new" after a scan. For example, with 120 scanned
     * items of which 118 paths were stored before, it shows 120 and 2 with the plural label.
     */
    private void showScanResult(List<MediaItem> songs) {
        hideActivityLoading();
        MediaUtils.showToastResource(context, R.string.lbl_rescan_media_done);
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.lbl_found));
        sb.append(" ");
        sb.append(songs.size());
        sb.append(" ");
        sb.append(context.getString(R.string.s_media_total_including));
        sb.append(" ");
        int newSongs = countNewSongs(songs, knownPaths);
        sb.append(newSongs);
        sb.append(" ");
        // Both 0 and 1 use the singular label.
        if (newSongs <= 1) {
            sb.append(context.getString(R.string.lbl_new_media));
        } else {
            sb.append(context.getString(R.string.lbl_new_medias));
        }
        if (newSongs > 0) {
            DebugLog.logd("doneScan: " + "MessageEvent(Event.SONG_LIST_CHANGED\n");
        }
        MediaUtils.showToast(context, sb.toString());
    }

    /**
     * An item counts as new when its getData() path is missing from the earlier set. A path that
     * appears twice in the scan results is counted twice.
     */
    private int countNewSongs(List<MediaItem> currentSongs, HashSet<String> previousPaths) {
        int count = 0;
        for (MediaItem song : currentSongs) {
            if (!previousPaths.contains(song.getData())) {
                count++;
            }
        }
        return count;
    }

    private void refreshHideSongSwitch() {
        // Writing the switch here saves nothing, because the hide switches have no checked-change
        // binding; their state changes only through the touch handlers and the duration callbacks.
        boolean swithcState = AppSettings.getOnOffHideSong(context);
        sw_hide_song.setChecked(swithcState);
        refreshHideSongTime(AppSettings.getDurationHideSong(context));
    }
    private void refreshHideVideoSwitch() {
        boolean swithcState = AppSettings.getOnOffHideVideo(context);
        swHideVideo.setChecked(swithcState);
        refreshHideVideoTime(AppSettings.getDurationHideVideo(context));
    }

    private void updateProVisibility() {
        // The pro-version row and its divider are shown only while ads are enabled.
        if (AdHelper.isAdsEnabled(getContext())) {
            llGetProVersion.setVisibility(View.VISIBLE);
            lineItemRemoveAds.setVisibility(View.VISIBLE);
        } else {
            llGetProVersion.setVisibility(View.GONE);
            lineItemRemoveAds.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the io scheduler once onChangeLanague subscribes. Any exception from the request is
     * swallowed and an empty string is emitted instead. The filter in onChangeLanague drops that
     * value, so first() falls back to "US".
     */
    private void fetchAppleCountry(ObservableEmitter<String> e) throws Exception{
        try {
            String response = countryDetector.fetchUrl("http://gsp1.apple.com/pep/gcc");
            e.onNext(response.toLowerCase());
            e.onComplete();
        } catch(Exception ignored) {}
        e.onNext("");
        e.onComplete();
    }

    private void detectSimCountry(ObservableEmitter<String> e) throws Exception{
        try {
            // The SIM country is tried first and is accepted only if it has exactly two
            // characters. It is lowercased with Locale.US so the result does not depend on the
            // device language. If no valid code is found, the source completes without a value and
            // concat goes on to the HTTP lookup.
            TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String countryCode = telephoneManager.getSimCountryIso();
            if (countryCode != null && countryCode.length() == 2) {
                e.onNext(countryCode.toLowerCase(Locale.US));
            } else {
                // On CDMA phones the network country is not tried at all.
                if (telephoneManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    countryCode = telephoneManager.getNetworkCountryIso();
                    if (countryCode != null && countryCode.length() == 2) {
                        e.onNext(countryCode.toLowerCase(Locale.US));
                    }

                }
            }
        }
        catch (Exception ignored){
            // A failure emits an empty string, which the filter drops.
            e.onNext("");
        }
        e.onComplete();
    }
    private Observable<String> createSimCountryObservable(){
        // Observable.create defers the work until subscription, so nothing touches the telephony
        // service until onChangeLanague subscribes on the io scheduler.
        return Observable.create(e -> detectSimCountry(e));
    }
    public Observable<String> createAppleCountryObservable(){
        return Observable.create(e -> fetchAppleCountry(e));
    }

    @OnClick(2131362452)
    void onChangeLanague() {
        // A second tap cancels the earlier lookup, so at most one language dialog comes from it.
        if (countryDisposable != null) {
            countryDisposable.dispose();
        }
        // concat subscribes to the SIM source first and subscribes to the HTTP source only if the
        // SIM source completes with no non-empty value. first takes the first non-empty code and
        // disposes the rest, or gives "US" when both sources finish empty. For example, a SIM
        // country "de" opens the dialog with "de" and no request is made.
        countryDisposable = Observable.concat(createSimCountryObservable(), createAppleCountryObservable())
                .filter(country -> !TextUtils.isEmpty(country))
                .first("US")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyCountryCode,this::onCountryDetectError);
    }

    private void applyCountryCode(String country) throws Exception {
        showLanguageDialog(country);
    }

    /**
     * A failed lookup still opens the dialog, using "US". Any exception while building the dialog
     * is only logged.
     */
    private void onCountryDetectError(Throwable e) throws Exception {
        try {
            String defaultLang = "US";
            showLanguageDialog(defaultLang);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    @OnClick(R.id.ll_settings_select_player)
    public void onClickSelectPlayer(View view) {
        // The radio button matching the stored preference is checked first. Either button
        // dismisses the dialog, and the handlers write only when the choice differs from the
        // stored one.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_decoder, null);
        builder.setView(convertView);
        final AlertDialog dialog = builder.create();
        RadioButton rbHardwareDecoder = convertView.findViewById(R.id.rb_hw_decoder);
        RadioButton rbSoftwareDecoder = convertView.findViewById(R.id.rb_sw_decoder);
        boolean preferHardwareDecoder = AppSettings.getPreferAndroidPlayer(getContext());
        if (preferHardwareDecoder) {
            rbHardwareDecoder.setChecked(true);
        } else {
            rbSoftwareDecoder.setChecked(true);
        }
        rbHardwareDecoder.setOnClickListener(v ->
                selectHardwareDecoder(dialog, v));
        rbSoftwareDecoder.setOnClickListener(v ->
                selectSoftwareDecoder(dialog, v));
        dialog.show();
    }
    private void selectHardwareDecoder(AlertDialog dialog, View view) {
        dialog.dismiss();
        boolean preferHardwareDecoder=    AppSettings.getPreferAndroidPlayer(getContext());
        // Nothing changes when the decoder is already the stored one. After a change, the label is
        // refreshed and the player is notified.
        if (!preferHardwareDecoder) {
            AppSettings.setPreferAndroidPlayer(getContext(), true);
            refreshDecoderText();
            enableHardwareSetting();
        }
    }
    private void selectSoftwareDecoder(AlertDialog dialog, View view) {
        dialog.dismiss();
        boolean preferHardwareDecoder=    AppSettings.getPreferAndroidPlayer(getContext());
        if (preferHardwareDecoder) {
            AppSettings.setPreferAndroidPlayer(getContext(), false);
            refreshDecoderText();
            enableHardwareSetting();
        }
    }
    private void enableHardwareSetting() {
        // Called after a decoder change in either direction, and it always passes true.
        MusicPlayer.handleVideoPlayback(true);
    }

    @OnClick(R.id.ll_settings_rate)
    void onRateApp() {
        RateHelper.showRatePrompt(context);
        RateHelper.openStore(context);
    }

    /**
     * Same dialog pattern as the decoder chooser. A render change only updates the stored flag and
     * the label, and the player is not notified.
     */
    @OnClick(R.id.ll_settings_select_render)
    public void onClickSelectRender(View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_render, null);
        builder.setView(convertView);
        final AlertDialog dialog = builder.create();
        RadioButton rbHardwareRender = convertView.findViewById(R.id.rb_hw_render);
        RadioButton rbSoftwareRender = convertView.findViewById(R.id.rb_sw_render);
        boolean preferHardwareRender = AppSettings.getHardwareRender(getContext());
        if (preferHardwareRender) {
            rbHardwareRender.setChecked(true);
        } else {
            rbSoftwareRender.setChecked(true);
        }
        rbHardwareRender.setOnClickListener(v ->
                selectHardwareRender(dialog, v));
        rbSoftwareRender.setOnClickListener(v ->
                selectSoftwareRender(dialog, v));
        dialog.show();
    }

    private void selectHardwareRender(AlertDialog dialog, View view) {
        dialog.dismiss();
        boolean preferHardwareRender = AppSettings.getHardwareRender(getContext());
        if (!preferHardwareRender) {
            AppSettings.setHardwareRender(getContext(), true);
            refreshRenderText();
        }
    }

    private void selectSoftwareRender(AlertDialog dialog, View view) {
        dialog.dismiss();
        boolean preferHardwareRender = AppSettings.getHardwareRender(getContext());
        if (preferHardwareRender) {
            AppSettings.setHardwareRender(getContext(), false);
            refreshRenderText();
        }
    }
    @OnClick(2131362442)
    public void OnClick(View view){
        // setChecked fires the matching @OnCheckedChanged handler below, which stores the value.
        // Tapping the row and flipping the switch therefore use one save path; the next two rows
        // work the same way.
        swAlbumType.setChecked(!swAlbumType.isChecked());
    }

    @OnClick(2131362445)
    public void onClickFadeVolume() {
        swFadeVolume.setChecked(!swFadeVolume.isChecked());
    }

    @OnClick(2131362458)
    public void onClickShakeHand() {
        swShakeHand.setChecked(!swShakeHand.isChecked());
    }

    @OnCheckedChanged({R.id.tg_album_type})
    public void onCheckedChanged(CompoundButton button, boolean b) {
        AppSettings.setGridAlbum(context, b);
    }

    @OnCheckedChanged(R.id.tg_fade_volume)
    public void onCheckedChangedFadeVolume(CompoundButton button, boolean isChecked) {
        AppSettings.setOnOffFadeVolume(context, isChecked);
    }

    @OnCheckedChanged(R.id.tg_shake_change_song)
    public void onCheckedChangeShakeSong(CompoundButton button, boolean isChecked) {
        // Besides storing the flag, the new value goes straight to the player, so the change takes
        // effect without reading the preference again.
        AppSettings.setOnOffShakeHand(context, isChecked);
        MusicPlayer.setRepeatEnabled(isChecked);
    }

    @OnClick(2131362443)
    void onChangeThemes() {
        startActivity(new Intent(context, ChangeThemeActivity.class));
    }

    @OnClick(2131362451)
    void onHidenTabs() {
        // The stored tabs are turned into preselected indices for the dialog. The default tab is
        // disabled, so it cannot be toggled. alwaysCallMultiChoiceCallback runs acceptTabSelection
        // on every toggle, and it accepts each one. The positive button passes the original
        // indices to saveHiddenTabs so it can compare them.
        Integer[] next = AppSettings.mapTabIndices(AppSettings.getTabsShowed(context));
        new MaterialDialog.Builder(context)
                .title(R.string.title_hiden_tab)
                .items(R.array.titles)
                .itemsCallbackMultiChoice(next, (dialog, which, text) -> acceptTabSelection(dialog, which, text))
                .itemsDisabledIndices(AppSettings.getDefaultTabIndex())
                .alwaysCallMultiChoiceCallback()
                .positiveText(com.ironsource.sdk.mediation.R.string.ok)
                .onPositive((dialog, action) -> saveHiddenTabs(next, dialog, action))
                .show();
    }

    @OnClick(2131362444)
    void onExcludeSongs() {
        startActivity(new Intent(context, HideFolderActivity.class));
    }

    @OnClick(R.id.ll_settings_scan_music)
    void onScanMusic() {
        // Song and video paths are recorded before scanning so countNewSongs can tell which
        // results are new. The results are cleared and scanState is reset before startNewFileScan,
        // because its callbacks read both.
        knownPaths = DatabaseManager.getInstance().getGreenDAOHelper().getAllSongPath();
        knownPaths.addAll(DatabaseManager.getInstance().getGreenDAOHelper().getAllVideoPath());
        scannedSongs.clear();
        scanState = 0;
        mediaScanner.startNewFileScan();
    }

    @OnClick(R.id.ll_settings_feedback)
    void onFeedback() {
        ShareHelper.sendFeedback(context);
    }

    @OnClick(R.id.ll_settings_get_pro_version)
    void onGetProVersion() {
        ActivityLauncher.startActivity(getContext(),RemoveAdsActivity.class);
    }

    @OnClick(R.id.ll_settings_share_app)
    void onShareApp() {
        ShareHelper.shareApp(context);
    }

    @OnClick(2131362460)
    void onSettingSubtitle() {
        startActivity(new Intent(getContext(), SettingSubtitleActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is captured once here and used by the handlers. The scanner is built before any
        // view exists, so onScanMusic can always reach it.
        context = getContext();
        mediaScanner = new MediaLibraryScanner(context, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_global, container, false);
        // The binder is kept in unbinder and released in onDestroyView. The visibility checks run
        // once here, so they reflect the state at view creation.
        unbinder = ButterKnife.bind(this, view);
        updateProVisibility();
        refreshRateVisibility();
        refreshSelectPlayerVisibility();
        countryDetector = new HttpFetcher();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lookup is disposed before the views unbind below, so a late country result cannot
        // open a dialog for a view that no longer exists.
        if (countryDisposable != null) {
            countryDisposable.dispose();
            countryDisposable = null;
        }
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The language label uses the default locale's name in its own language; for example,
        // de_DE shows "Deutsch (Deutschland)".
        tvSettingLanauge.setText(context.getString(R.string.lb_st_language)
                + " - " + Locale.getDefault().getDisplayName(Locale.getDefault()));
        refreshHideSongSwitch();
        refreshHideVideoSwitch();
        // Listeners are already bound, so when a stored value differs from the switch's initial
        // state, the checked-change handler runs again. It rewrites the same preference, and for
        // shake it also calls MusicPlayer.setRepeatEnabled.
        swAlbumType.setChecked(AppSettings.getGridAlbum(context));
        swFadeVolume.setChecked(AppSettings.getOnOffFadeVolume(context));
        swShakeHand.setChecked(AppSettings.getOnOffShakeHand(context));
        refreshDecoderText();
        refreshRenderText();
        tvVersion.setText("2.5");
    }

    private void refreshDecoderText() {
        if (AppSettings.getPreferAndroidPlayer(context)) {
            tvDecoder.setText(R.string.value_hardware_decoder);
        } else {
            tvDecoder.setText(R.string.value_software_decoder);
        }
    }

    private void refreshRenderText() {
        if (AppSettings.getHardwareRender(context)) {
            tvRenderType.setText(R.string.value_hardware_render);
        } else {
            tvRenderType.setText(R.string.value_software_render);
        }
    }
    private void showLanguageDialog(String country) {
        // Each key is "lang" or "lang-COUNTRY" and becomes a Locale named in its own language. The
        // final order is Auto, English, the language suggested for the country (if any), then the
        // remaining languages sorted.
        final String[] languageCodes = context.getResources()
                .getStringArray(R.array.key_language_support);
        List<String> languageNames =
                new ArrayList<>();

        // Starts as the Auto label. If no entry matches it later, choice stays 0 anyway, which is
        // the Auto entry.
        String currentLanguageName = context.getString(R.string.auto);
        // If this returns null, the equalsIgnoreCase check below is never true, so
        // isExistLangInList stays false and the short-circuit in the later if keeps langSupport
        // from being dereferenced.
        String langSupport = MediaUtils.findSupportedLanguage(context, country);
        boolean isExistLangInList = false;
        for (String key_language : languageCodes) {
            String[] split = key_language.split("-");
            Locale locale;
            if (split.length > 1) {
                locale = new Locale(split[0], split[1]);
            } else {
                locale = new Locale(key_language);
            }
            // The saved key is compared ignoring case, and its self-named display name becomes the
            // entry to preselect.
            if (key_language.equalsIgnoreCase((LocaleHelper.getSavedLanguage(context)))) {
                currentLanguageName = locale.getDisplayName(locale);
            }
            // English is skipped here because it goes in at a fixed position after sorting.
            if (!key_language.equalsIgnoreCase("en")) {
                if (key_language.equalsIgnoreCase(langSupport)) {
                    isExistLangInList = true;
                }
                languageNames.add(MediaUtils.toTitleCase(locale.getDisplayName(locale)));
            }
        }
        // Sorts by String natural order (UTF-16 code units), not by locale-aware collation.
        Collections.sort(languageNames);
        // The suggested language is put at the front, so after English and Auto are added it sits
        // at index 2.
        if (isExistLangInList && !langSupport.equalsIgnoreCase("en")) {
            Locale locale = new Locale(langSupport);
            languageNames.add(0, MediaUtils.toTitleCase(locale.getDisplayName(locale)));
        }
        languageNames.add(0, MediaUtils.toTitleCase(new Locale("en").getDisplayName(new Locale("en"))));
        languageNames.add(0, MediaUtils.toTitleCase(context.getString(R.string.auto)));

        int choice = 0;
        // The first entry whose name matches ignoring case is preselected. A suggested language at
        // index 2 therefore wins over its place in the sorted list.
        for (int i1 = 0; i1 < languageNames.size(); i1++) {
            if (languageNames.get(i1).equalsIgnoreCase(currentLanguageName)) {
                choice = i1;
                break;
            }
        }
        String lang = LocaleHelper.getSavedLanguage(context);
        // The preselected index is captured so applyLanguageSelection can ignore a confirm that
        // leaves it unchanged.
        final int finalChoice = choice;
        new MaterialDialog.Builder(context)
                .title(R.string.tt_select_language)
                .items(languageNames)
                .itemsCallbackSingleChoice(choice, (dialog, itemView, which, text) -> acceptLanguageItem(dialog, itemView, which, text))
                .positiveText(com.ironsource.sdk.mediation.R.string.ok)
                .onPositive((dialog, which) -> applyLanguageSelection(
                        finalChoice, languageNames, languageCodes, dialog, which))
                .show();
    }

    private static boolean acceptLanguageItem(MaterialDialog materialDialog,
                                              View view, int i, CharSequence charSequenceab) {
        return true;// allow selection
    }

    /**
     * The value of dialog.getSelectedIndex() is compared with the preselected index and used as an index into
     * listLanguage. It therefore follows the order built in showLanguageDialog: 0 is Auto and is
     * saved as "auto". Any other name is mapped back to a key by comparing it, ignoring case, with
     * each key's own display name. If no key matches, nothing is saved and no restart dialog
     * appears.
     */
    private void applyLanguageSelection(int oldChoice, List<String> listLanguage,
                                        String[] keys, MaterialDialog dialog, DialogAction action) {
        if (dialog.getSelectedIndex() == oldChoice) {
            return;
        }
        if (dialog.getSelectedIndex() == 0) {
            LocaleHelper.saveLanguage(context, "auto");
            showRestartDialog();
        } else {
            String selectedLanguage = listLanguage.get(dialog.getSelectedIndex());
            for (String key_language : keys) {
                String[] split = key_language.split("-");
                Locale locale;
                if (split.length > 1) {
                    locale = new Locale(split[0], split[1]);
                } else {
                    locale = new Locale(key_language);
                }
                if (selectedLanguage.equalsIgnoreCase(locale.getDisplayName(locale))) {
                    LocaleHelper.saveLanguage(context, key_language);
                    showRestartDialog();
                    // Stops at the first key whose name matches, so at most one key is saved and
                    // one restart dialog is shown.
                    break;
                }
            }
        }

    }

    private static boolean acceptTabSelection(MaterialDialog materialDialog,
                                              Integer[] integers, CharSequence[] charSequences) {
        return true;// allow selection
    }

    private void saveHiddenTabs(Integer[] currentTabs, MaterialDialog dialog, DialogAction action) {
        // The arrays are compared through their Arrays.toString text, so the same indices in the
        // same order count as unchanged. For example, [0, 2] against [0, 2] writes nothing.
        if (!Arrays.toString(dialog.getSelectedIndices()).equals(Arrays.toString(currentTabs))) {
            AppSettings.setTabsShowed(context, dialog.getSelectedIndices());
        }
    }



    private void restartApp(MaterialDialog dialog) {
        dialog.dismiss();
        // skipRestore is set before recreate so MainActivity can see it during recreation. The
        // host context must be a BaseActivity, or the cast throws.
        MainActivity.skipRestore = true;
        ((BaseActivity) context).recreate();
    }

    public static SettingGlobalFragment newInstance() {
        Bundle args = new Bundle();
        SettingGlobalFragment fragment = new SettingGlobalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The dialog cannot be cancelled, so the user cannot escape the pending restart. The Handler
     * is tied to the calling thread's looper, which is the main thread for these dialog callbacks,
     * and restartApp runs 3000 ms later.
     */
    private void showRestartDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(R.string.s_restart_to_change_config)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
        new Handler().postDelayed(() -> restartApp(dialog), 3000);
    }
    private void showScanResultDelayed() {
        // Reads scannedSongs when the delayed post runs, not when it was scheduled.
        showScanResult(scannedSongs);
    }
    private void applyHideSongDuration(long durationId) {
        boolean changed = false;
        // A duration of 0 means off; it clears the flag and keeps the stored duration. A non-zero
        // value while off turns the feature on and stores the duration. A non-zero value while on
        // stores it only if it differs. For example, with the feature on at 30000, choosing 30000
        // changes nothing, while choosing 60000 stores it and the label shows 60 seconds.
        if (durationId == 0) {
            if (AppSettings.getOnOffHideSong(context)) {
                AppSettings.setOnOffHideSong(context, false);
                changed = true;
            }
        } else if (!AppSettings.getOnOffHideSong(context)) {
            AppSettings.setOnOffHideSong(context, true);
            AppSettings.setDurationHideSong(context, durationId);
            changed = true;
        } else {
            if (AppSettings.getDurationHideSong(context) != durationId) {
                AppSettings.setDurationHideSong(context, durationId);
                changed = true;
            }
        }
        // The switch and label are redrawn only after an actual change; this is also the only
        // place the switch turns on.
        if (changed) {
            refreshHideSongSwitch();
        }
    }
    private void applyHideVideoDuration(long durationId) {
        boolean changed = false;
        // Same three cases as applyHideSongDuration, using the video flag and duration.
        if (durationId == 0) {
            if (AppSettings.getOnOffHideVideo(context)) {
                AppSettings.setOnOffHideVideo(context, false);
                changed = true;
            }
        } else if (!AppSettings.getOnOffHideVideo(context)) {
            AppSettings.setOnOffHideVideo(context, true);
            AppSettings.setDurationHideVideo(context, durationId);
            changed = true;
        } else {
            if (AppSettings.getDurationHideVideo(context) != durationId) {
                AppSettings.setDurationHideVideo(context, durationId);
                changed = true;
            }
        }
        if (changed) {
            refreshHideVideoSwitch();
        }
    }

    private void refreshRateVisibility() {
        // The rate row and its divider are hidden together.
        if (RateHelper.isRateHidden(context)) {
            vgItemRate.setVisibility(View.GONE);
            vLineRate.setVisibility(View.GONE);
        } else {
            vgItemRate.setVisibility(View.VISIBLE);
            vLineRate.setVisibility(View.VISIBLE);
        }
    }

    private void refreshSelectPlayerVisibility() {
        // The select-player row is shown only when the player is ready at view creation; it is not
        // rechecked later.
        if (MusicPlayer.isReady()) {
            vgItemSelPlayer.setVisibility(View.VISIBLE);
            vLineSelPlayer.setVisibility(View.VISIBLE);
        } else {
            vgItemSelPlayer.setVisibility(View.GONE);
            vLineSelPlayer.setVisibility(View.GONE);
        }
    }
    @Override
    public void onLoadStarted() {
        // The first call moves the state to 1, shows the scanning message and records the start
        // time. If a message dialog is already showing, it returns before recording the time, so
        // scanStartTime keeps its earlier value and the summary may appear at once. Later calls
        // only move the state on to 2 and then 3.
        if (scanState == 0) {
            scanState = 1;
            if (getBaseActivity().isMessageDialogShowing()) {
                return;
            }
            showMessage(context.getString(R.string.lbl_scanning));
            scanStartTime = System.currentTimeMillis();
        } else if (scanState == 1) {
            scanState = 2;
        } else if (scanState == 2) {
            scanState = 3;
        }
    }

    @Override
    public void onFileFound(String filePath) {
        // The path is appended right after the label, with no separator.
        showMessage(context.getString(R.string.lbl_scanning) + filePath);
    }

    @Override
    public void onLoadFinished(List<MediaItem> data) {
        // Each finished load adds its items to scannedSongs. At state 2 the video load is started
        // next, and otherwise the summary is scheduled.
        if (scanState == 2) {// start video load
            scannedSongs.addAll(data);
            mediaScanner.startVideoLoad();
        } else {
            scannedSongs.addAll(data);
            // Keeps the summary at least 5000 ms after scanStartTime. For example, finishing 1800
            // ms after the start waits another 3200 ms, while finishing at 6000 ms gives -1000 and
            // the summary shows at once.
            long delaytime = 5000 - (System.currentTimeMillis() - scanStartTime);
            if (delaytime > 0) {//show at least 5 seconds;
                new Handler().postDelayed(this::showScanResultDelayed, delaytime);
            } else {
                showScanResult(scannedSongs);
            }
        }
    }
}
