/*
 * Provides the screen that turns the player's audio effects on or off, picks, saves and deletes
 * equalizer presets, and sets per-band levels, bass strength, virtualizer strength and reverb.
 * Every action fetches the live effects object from MusicPlayer.getPlayer() and shows an error
 * toast or dialog when it is null. onCreate binds the views and calls setupListeners. If the saved
 * enabled flag is on, loadEqualizerState fills the preset list and rebuilds the band views, and
 * only then does syncWithEqualizer push levels into those views. The preset list,
 * selectedPresetIndex and bandViews are shared by the select, save, delete and band-drag paths,
 * which keep them in step.
 */
package com.elteren.player.setting.equalizer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteren.music.video.player.R;
import com.elteren.player.music.pservices.MusicPlayer;

import audio.AudioEffects;
import audio.EqualizerPreset;
import app.base.PlaybackActivity;
import app.theme.ThemeColors;
import app.theme.ThemeManager;
import app.util.MediaUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the listener for the PresetAdapter built in showPresetList, so tapping a row in the
 * preset popup lands in onPresetSelected.
 */
public class EqualizerActivity extends PlaybackActivity implements PresetAdapter.OnPresetSelectedListener {

    public void applyBassLevel(AudioEffects equalizer) {
        // Maps a strength in the 0..1000 scale onto the knob's 0..19 steps with integer division,
        // e.g. 500 * 19 / 1000 = 9; any strength below 53 maps to 0 and is then shown as 1.
        int progress = equalizer.getBassStrength() * 19 / 1000;
        if (progress == 0)
            progress = 1;

        bassController.setProgress(progress);
    }

    private void applyBandLevels(short[] levels) {
        // Indexes bandViews by band number, so createBandViews must already have built one view
        // per band of the same equalizer, or get() throws for a missing index.
        for (int band = 0; band < levels.length; band++) {
            EqualizerBandView bandView = bandViews.get(band);
            bandView.setLevel(levels[band]);
        }
    }

    private void applyVirtualizerLevel(AudioEffects equalizer) {
        // Uses the same 0..1000 to 0..19 scaling as applyBassLevel, e.g. 1000 gives 19, and a
        // result of 0 is raised to 1.
        int progress = equalizer.getVirtualizerStrength() * 19 / 1000;
        if (progress == 0)
            progress = 1;

        virtualizerController.setProgress(progress);
    }

    /**
     * Rebuilds the band row from scratch, clearing both the container and bandViews first so that
     * repeated calls leave no stale views behind.
     */
    private void createBandViews(final AudioEffects equalizer) {
        llBandContainer.removeAllViews();
        bandViews.clear();

        int bandCount = equalizer.getBandCount();
        LinearLayout.LayoutParams bandLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each spacer has width 0 and weight 1, so the free space is split evenly between the
        // bands.
        LinearLayout.LayoutParams spacerLayoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        short[] levelRange = equalizer.getLevelRange();
        int[] centerFreqs = equalizer.getCenterFrequencies();

        for (int band = 0; band < bandCount; band++) {
            final EqualizerBandView bandView = new EqualizerBandView(getActivityContext(), band);
            // Every band shares the equalizer's level range, and its listener drives the player
            // directly while the user drags.
            bandView.setRange(levelRange, new EqualizerSeekBar.OnEqualizerSeekBarListener() {
                @Override
                public void onProgressChanged(EqualizerSeekBar equalizerSeekBar, int value) {
                    short newLevel = (short) value;

                    if (null == MusicPlayer.getPlayer()) return;

                    // The label shows the level that setBandLevel returns rather than the
                    // requested value, so it displays whatever the player actually accepted.
                    newLevel = MusicPlayer.getPlayer().setBandLevel(bandView.getBandIndex(), newLevel);
                    bandView.setLevelText(newLevel);
                }

                @Override
                public void onStartTracking(EqualizerSeekBar equalizerSeekBar) {
                    // Re-fetches the player instead of using the outer parameter, because the
                    // service may have changed or disappeared since the views were built.
                    final AudioEffects equalizer = MusicPlayer.getPlayer();
                    if (null == equalizer) {
                        showServiceError();
                        return;
                    }

                    EqualizerPreset checkedPreset = presets.get(selectedPresetIndex);
                    int checkedPresetId = checkedPreset.getId();

                    // Negative ids are custom presets, which are edited in place
                    if (checkedPresetId < 0) {
                        equalizer.applyPresetToBand(checkedPresetId, bandView.getBandIndex());
                    } else {
                        // A built-in preset is never edited; the first drag switches the player to
                        // its custom slot. Index 0 of presets is treated as that slot, and its id
                        // decides which of Save and Delete are shown.
                        equalizer.useCustomPreset();
                        tvPresetName.setText("Custom");
                        updateSaveDeleteButtons(presets.get(0).getId());
                        selectedPresetIndex = 0;
                    }
                }

                @Override
                public void onStopTracking(EqualizerSeekBar equalizerSeekBar) {

                }
            });
            bandView.setCenterFrequency(centerFreqs[band]);
            bandViews.add(bandView);
            llBandContainer.addView(bandView.getRootView(), bandLayoutParams);

            // Only puts spacers between bands, giving N bands and N - 1 spacers, e.g. 5 bands and
            // 4 spacers.
            if (band < bandCount - 1) {
                View spacerView = new View(getActivityContext());
                llBandContainer.addView(spacerView, spacerLayoutParams);
            }

        }
    }


    /**
     * Kept in band-index order so that bandViews.get(band) matches equalizer band number band.
     */
    private ArrayList<EqualizerBandView> bandViews = new ArrayList<EqualizerBandView>();

    @BindView(R.id.equalizer_back_btn)
    ImageView backBtn;

    @BindView(R.id.system_equalizer_btn)
    ImageView menuBtn;

    @BindView(R.id.sw_onoff_eq)
    SwitchCompat equalizerSwitch;

    @BindView(R.id.rlPreset)
    RelativeLayout rlPreset;

    @BindView(R.id.tvPresetName)
    TextView tvPresetName;

    @BindView(R.id.controllerBass)
    AnalogController bassController;

    @BindView(R.id.controllerVirtualizer)
    AnalogController virtualizerController;

    @BindView(R.id.tv_label_bass)
    TextView lbBass;

    @BindView(R.id.tv_label_virtualizer)
    TextView lbVirt;

    @BindView(R.id.tv_label_unsupport_bass)
    TextView lbUnsupportBass;

    @BindView(R.id.tv_label_unsupport_virt)
    TextView lbUnsupportVirt;

    @BindView(R.id.tv_max_db)
    TextView tvDbMax;

    @BindView(R.id.tv_middle_db)
    TextView tvDbMiddle;

    @BindView(R.id.tv_min_db)
    TextView tvDbMin;

    @BindView(R.id.ll_band_container)
    LinearLayout llBandContainer;

    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.ivSave)
    ImageView ivSave;

    @BindView(R.id.fl_effect_area)
    ViewGroup flEffectArea;

    @BindView(R.id.ll_bass_container)
    ViewGroup llBassContainer;

    @BindView(R.id.ll_virtual_container)
    ViewGroup llVirtualContainer;

    /**
     * One-shot flag. When it is true, the next switch change is swallowed and the flag is reset.
     */
    private boolean suppressSwitchEvent = false;

    /**
     * Filled from equalizer.getPresets() in loadEqualizerState; savePreset appends to it and
     * onDeletePresetConfirmed removes from it.
     */
    private ArrayList<EqualizerPreset> presets = new ArrayList<EqualizerPreset>();
    /**
     * Position in presets of the preset shown as current. Drags, saves and deletes read it, so it
     * must stay a valid index.
     */
    private int selectedPresetIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_equalizer);
        ButterKnife.bind(this);
        applyThemeBackground(findViewById(R.id.equalizer_main_background));
        setupListeners();
    }

    private void setupListeners() {

        backBtn.setOnClickListener(view -> onBackPressed());

        menuBtn.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(this, view);
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                if (menuItem.getItemId() == R.id.popup_reverb) {
                    final AudioEffects equalizer = MusicPlayer.getPlayer();
                    if (null == equalizer || !equalizer.isReverbSupported())
                        MediaUtils.showToastResource(EqualizerActivity.this, R.string.eq_unsupport2);
                    else
                        showReverbDialog();
                }
                // Returning false leaves the menu item unconsumed; the reverb item is already
                // handled above.
                return false;
            });
            popupMenu.inflate(R.menu.popup_sys_eq);
            popupMenu.show();
        });

        rlPreset.setOnClickListener(view -> showPresetList(rlPreset));

        bassController.setLabel("");
        virtualizerController.setLabel("");

        bassController.setOnProgressChangedListener(new AnalogController.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int rotation) {

                AudioEffects equalizer = MusicPlayer.getPlayer();
                if (null != equalizer) {
                    // Inverts the 0..19 knob scale back to 0..1000, e.g. step 9 gives 9 * 1000 /
                    // 19 = 473. A round trip is not exact, since a strength of 500 shows as 9 and
                    // is written back as 473.
                    short str = (short) (rotation * 1000 / 19);
                    equalizer.setBassStrength(str);
                }
            }
        });

        virtualizerController.setOnProgressChangedListener(new AnalogController.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int rotation) {

                AudioEffects equalizer = MusicPlayer.getPlayer();
                if (null != equalizer) {
                    short str = (short) (rotation * 1000 / 19);
                    equalizer.setVirtualizerStrength(str);
                }

            }
        });

        ivSave.setOnClickListener(this::onSaveClicked);
        ivDelete.setOnClickListener(this::onDeleteClicked);

        // Load on|off switch state
        if (AudioEffects.isEqualizerEnabled(getActivityContext())) {
            equalizerSwitch.setChecked(true);

            // The switch already shows on here, but when the service is not ready the effect area
            // stays hidden and a failure dialog explains why.
            AudioEffects equalizer = MusicPlayer.getPlayer();
            if (null == equalizer) {
                showMessageDialog(this, R.string.alert_title_failure,
                        R.string.eq_msg_not_init2, false);
                setEffectAreaVisible(false);
            } else {
                setEffectAreaVisible(true);
                loadEqualizerState(equalizer);
                syncWithEqualizer(equalizer);
                updateEffectAvailability(equalizer);
            }
        } else {
            equalizerSwitch.setChecked(false);
            setEffectAreaVisible(false);
        }

        // Attached only after the initial setChecked, so restoring the saved state does not run
        // onEqualizerToggled and write the flag back.
        equalizerSwitch.setOnCheckedChangeListener(this::onEqualizerToggled);
    }


    //region Actions

    private void onSaveClicked(View view) {
        showSaveDialog();
    }

    private void onDeleteClicked(View view) {
        showDeleteDialog();
    }

    /**
     * Stores the new enabled flag first. When turning on, it then loads presets and band views
     * before syncing levels, because syncWithEqualizer and applyBandLevels read what
     * loadEqualizerState builds.
     */
    private void onEqualizerToggled(CompoundButton compoundButton, boolean b) {
        if (suppressSwitchEvent) {
            suppressSwitchEvent = false;
            return;
        }
        if (b) {
            // Update states
            AudioEffects.setEqualizerEnabled(getActivityContext(), true);
            AudioEffects equalizer = MusicPlayer.getPlayer();
            if (equalizer == null) {
                // Without a running player, it falls back to MusicPlayer.getAudioEffects(); that
                // object is not enabled here, unlike the player branch.
                equalizer = MusicPlayer.getAudioEffects();
            } else {
                equalizer.setEnabled(true);
            }
            if (null == equalizer) {
                showMessageDialog(this, R.string.alert_title_failure,
                        R.string.eq_msg_not_init2, false);
                setEffectAreaVisible(false);
            } else {
                loadEqualizerState(equalizer);
                syncWithEqualizer(equalizer);
                setEffectAreaVisible(true);
                updateEffectAvailability(equalizer);
            }

        } else {
            // Update states
            AudioEffects.setEqualizerEnabled(getActivityContext(), false);
            // Turning off hands control back to the music session and hides the controls,
            // including the reverb menu button.
            MusicPlayer.resumeSession();
            setEffectAreaVisible(false);
        }
    }
    //endregion

    //region Dialog

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    //endregion

    private void onDeletePresetConfirmed(DialogInterface dialog, int which) {
        // Do delete
        AudioEffects.deletePreset(this, presets.remove(selectedPresetIndex).getId());

        // Clamps the index after removal, e.g. deleting the last of 5 presets (index 4) leaves 4
        // presets and moves the selection to index 3; deleting a middle preset selects the one
        // that moved into its place.
        if (selectedPresetIndex >= presets.size()) {
            selectedPresetIndex = presets.size() - 1;
        }

        selectPreset(presets.get(selectedPresetIndex));
    }

    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_save_custom_eq, null);
        builder.setView(dialogView);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        EditText edNewName = (EditText) dialogView.findViewById(R.id.ed_new_name);
        TextView tvError = (TextView) dialogView.findViewById(R.id.tv_msg_error);

        // savePreset dismisses the dialog only on success or service failure, so a naming error
        // leaves it open for the user to correct.
        dialogView.findViewById(R.id.tv_bt_ok).setOnClickListener(view -> savePreset(edNewName, tvError, dialog, view));

        dialogView.findViewById(R.id.tv_bt_cancel).setOnClickListener(view -> dismissDialog(dialog, view));

        dialog.show();
        edNewName.requestFocus();
    }

    private void savePreset(EditText editText, TextView textView, Dialog dialog, View view) {
        String newName = editText.getText().toString();
        // Rejects a blank or whitespace-only name by showing an error inside the dialog.
        if (null == newName || newName.trim().isEmpty()) {
            textView.setText(R.string.dlg_save_eq_err_name_empty);
        } else {
            for (EqualizerPreset preset2 : presets) {
                // Compares names ignoring case, so "rock" clashes with an existing "Rock".
                if (newName.equalsIgnoreCase(preset2.getName())) {
                    textView.setText(R.string.dlg_save_eq_err_name_duplicate);
                    return;
                }
            }

            AudioEffects equalizer = MusicPlayer.getPlayer();
            if (null == equalizer) {
                showServiceError();
                dialog.dismiss();
            } else {

                // If the last preset has a non-negative id, no custom preset has been saved yet,
                // and the id starts one below the custom slot's id. For example, if slot 0 has id
                // -1 the new id is -2, and the next save takes -3 from the new last preset.
                int newId = presets.get(presets.size() - 1).getId();

                // Custom presets get decreasing negative ids
                if (newId >= 0) {
                    newId = presets.get(0).getId() - 1;
                } else {
                    newId--;
                }

                EqualizerPreset newPreset = new EqualizerPreset(newId, newName);
                // Adds the preset both to the local list and to the player, so the popup and the
                // effect state agree without a reload.
                presets.add(newPreset);
                equalizer.addPreset(newPreset);

                tvPresetName.setText(newName);
                selectedPresetIndex = presets.size() - 1;
                // A saved preset gets an id of -2 or below when the slot id is -1, so Delete
                // appears and Save hides.
                updateSaveDeleteButtons(newId);
                dialog.dismiss();
            }
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mi_delete).setMessage(R.string.dlg_delete_eq_msg)
                .setPositiveButton(R.string.msg_yes, (dialog, which) -> onDeletePresetConfirmed(dialog, which))
                .setNegativeButton(R.string.msg_no, null);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Held in a field so that onPresetSelected can dismiss the popup that produced the selection.
     */
    private PopupWindow popupWindow;

    private void showPresetList(View anchor) {

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.menu_eq_preset_list, null, false);

        popupWindow = new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen.equal_preset_combo_width),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.dialog_animation_fade);
        ThemeColors selectedTheme = ThemeManager.getInstance().getSelectedTheme();
        popupView.findViewById(R.id.flMain).setBackground(MediaUtils.createGradientDrawable(this, selectedTheme.startColor,
                selectedTheme.endColor));

        PresetAdapter adapter = new PresetAdapter(this, presets, this);
        // Highlights the row from the stored preset id rather than from selectedPresetIndex.
        int curentPresetId = AudioEffects.getSavedPresetId(this);

        // Scans from the end, so when ids repeat, the last matching row is highlighted.
        for (int i = presets.size() - 1; i >= 0; i--) {
            if (presets.get(i).getId() == curentPresetId) {
                adapter.setSelectedPosition(i);
                break;
            }
        }

        RecyclerView recyclerView = popupView.findViewById(R.id.rvPresetList);
        recyclerView.setAdapter(adapter);
        popupWindow.showAsDropDown(anchor);
    }

    private void showReverbDialog() {
        final AudioEffects equalizer = MusicPlayer.getPlayer();
        if (null == equalizer) {
            showServiceError();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_preset_verb, null);
        builder.setView(dialogView);

        final RadioGroup group = (RadioGroup) dialogView.findViewById(R.id.rgReverts);
        final short checkedPreset = equalizer.getReverbPreset();

        int checkId;
        // Converts the player's reverb preset number 0..6 to a radio button; any other value falls
        // back to the none option.
        switch (checkedPreset) {
            case 0:
                checkId = R.id.preset_none;
                break;
            case 1:
                checkId = R.id.preset_small_room;
                break;
            case 2:
                checkId = R.id.preset_medium_room;
                break;
            case 3:
                checkId = R.id.preset_large_room;
                break;
            case 4:
                checkId = R.id.preset_medium_hall;
                break;
            case 5:
                checkId = R.id.preset_large_hall;
                break;
            case 6:
                checkId = R.id.preset_traditional;
                break;
            default:
                checkId = R.id.preset_none;
        }
        group.check(checkId);

        final AlertDialog alertDialog = builder.create();

        dialogView.findViewById(R.id.btn_sort_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.btn_sort_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                short preset = 0;
                // Reverses the mapping above, and the two switches must stay mirror images; if no
                // button is checked, preset stays 0.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.preset_none:
                        preset = 0;
                        break;
                    case R.id.preset_small_room:
                        preset = 1;
                        break;
                    case R.id.preset_medium_room:
                        preset = 2;
                        break;
                    case R.id.preset_large_room:
                        preset = 3;
                        break;
                    case R.id.preset_medium_hall:
                        preset = 4;
                        break;
                    case R.id.preset_large_hall:
                        preset = 5;
                        break;
                    case R.id.preset_traditional:
                        preset = 6;
                        break;
                }

                if (null == MusicPlayer.getPlayer()) {
                    showServiceError();
                } else {
                    MusicPlayer.getPlayer().setReverbPreset(preset);
                }

                alertDialog.dismiss();
            }
        });

        // A transparent window background lets the dialog layout's own background show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    private void showServiceError() {
        MediaUtils.showToastResource(this, R.string.iap_system_fail);
    }

    @Override
    public void onPresetSelected(EqualizerPreset preset, int position) {
        // popupWindow is set by showPresetList, which creates the only adapter wired to this
        // listener.
        popupWindow.dismiss();
        selectPreset(preset);
        selectedPresetIndex = position;
    }

    /**
     * Updates the label, band views and buttons only; it calls no setter on the player, so
     * getPresetLevels alone decides whether the player changes.
     */
    private void selectPreset(EqualizerPreset preset) {
        tvPresetName.setText(preset.getName());

        final AudioEffects equalizer = MusicPlayer.getPlayer();

        if (null == equalizer) {
            showServiceError();
        } else {
            applyBandLevels(equalizer.getPresetLevels(preset.getId()));
        }

        updateSaveDeleteButtons(preset.getId());
    }

    //region Sync state
    private void updateEffectAvailability(AudioEffects equalizer) {

        // Greys out and disables a knob whose effect the device lacks, and shows its unsupported
        // label; invalidate makes the knob redraw in its new state.
        if (equalizer.isBassSupported()) {
            lbBass.setTextColor(ContextCompat.getColor(this, R.color.white));
            lbUnsupportBass.setVisibility(View.GONE);
            bassController.setEnabled(true);
            bassController.invalidate();
        } else {
            lbBass.setTextColor(ContextCompat.getColor(this, R.color.gray));
            lbUnsupportBass.setVisibility(View.VISIBLE);
            bassController.setEnabled(false);
            bassController.invalidate();
        }

        if (equalizer.isVirtualizerSupported()) {
            lbVirt.setTextColor(ContextCompat.getColor(this, R.color.white));
            lbUnsupportVirt.setVisibility(View.GONE);
            virtualizerController.setEnabled(true);
            virtualizerController.invalidate();
        } else {
            lbVirt.setTextColor(ContextCompat.getColor(this, R.color.gray));
            lbUnsupportVirt.setVisibility(View.VISIBLE);
            virtualizerController.setEnabled(false);
            virtualizerController.invalidate();
        }
    }

    /**
     * If the player's current preset id is not in presets, the index falls back to 0 and the label
     * keeps its previous text.
     */
    private void syncWithEqualizer(AudioEffects equalizer) {
        // Set current preset
        selectedPresetIndex = 0;
        int currentPresetId = equalizer.getCurrentPresetId();
        for (int i = 0; i < presets.size(); i++) {
            EqualizerPreset preset = presets.get(i);
            if (preset.getId() == currentPresetId) {
                tvPresetName.setText(preset.getName());
                selectedPresetIndex = i;
                break;
            }
        }

        // Must follow loadEqualizerState, because applyBandLevels needs the band views that it
        // builds.
        applyBandLevels(equalizer.getBandLevels());
        applyBassLevel(equalizer);
        applyVirtualizerLevel(equalizer);
        updateSaveDeleteButtons(currentPresetId);
    }

    // Save is offered for id -1, delete for custom presets below -1
    private void updateSaveDeleteButtons(int presetId) {
        if (presetId == -1) {
            ivSave.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row does not shift. For
            // example, id -1 shows only Save, -3 shows only Delete, and 0 or above shows neither.
            ivSave.setVisibility(View.INVISIBLE);
        }

        if (presetId < -1) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hiding the menu button along with the effect area stops the reverb dialog from opening while
     * effects are off.
     */
    private void setEffectAreaVisible(boolean visible) {
        if (visible) {
            flEffectArea.setVisibility(View.VISIBLE);
            menuBtn.setVisibility(View.VISIBLE);
        } else {
            flEffectArea.setVisibility(View.GONE);
            menuBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole preset list and rebuilds the band views, so it must run before
     * syncWithEqualizer or any path that indexes presets or bandViews.
     */
    private void loadEqualizerState(AudioEffects equalizer) {
        presets.clear();
        presets.addAll(equalizer.getPresets());
        updateDbLabels(equalizer);
        createBandViews(equalizer);
    }

    private void updateDbLabels(AudioEffects equalizer) {
        short[] levelRange = equalizer.getLevelRange();
        // Divides by 100, so levels are held in hundredths of a dB; e.g. a range of [-1500, 1500]
        // gives -15 and 15, with a middle of 0.
        float minDb = levelRange[0] / 100f;
        float maxDb = levelRange[1] / 100f;
        // "#.#" shows at most one decimal, e.g. -1250 gives "-12.5". Locale.US keeps a dot as the
        // separator; the middle label has no "dB" suffix.
        NumberFormat nf = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        tvDbMax.setText(nf.format(maxDb) + "dB");
        tvDbMin.setText(nf.format(minDb) + "dB");
        tvDbMiddle.setText(nf.format((maxDb + minDb) / 2f));
    }
//endregion
}
