/*
 * Connects each @BindView field of EqualizerActivity to its view in a given root, and clears those
 * fields again on unbind. ButterKnife.bind(this) in the activity's onCreate uses this class. The
 * constructor and unbind call the base binding first and last respectively, so the parent's own
 * views are handled there. The ids and field types here must match the annotations in the
 * activity.
 */
package com.elteren.player.setting.equalizer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity_ViewBinding;

public class EqualizerActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Becomes null once unbind runs, which marks the bindings as cleared.
     */
    private EqualizerActivity target;

    @UiThread
    public EqualizerActivity_ViewBinding(EqualizerActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, and the quoted field name appears in the error message.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.equalizer_back_btn, "field 'backBtn'", ImageView.class);
        target.menuBtn = Utils.findRequiredViewAsType(source, R.id.system_equalizer_btn, "field 'menuBtn'", ImageView.class);
        target.equalizerSwitch = Utils.findRequiredViewAsType(source, R.id.sw_onoff_eq, "field 'equalizerSwitch'", SwitchCompat.class);
        target.rlPreset = Utils.findRequiredViewAsType(source, R.id.rlPreset, "field 'rlPreset'", RelativeLayout.class);
        target.tvPresetName = Utils.findRequiredViewAsType(source, R.id.tvPresetName, "field 'tvPresetName'", TextView.class);
        target.bassController = Utils.findRequiredViewAsType(source, R.id.controllerBass, "field 'bassController'", AnalogController.class);
        target.virtualizerController = Utils.findRequiredViewAsType(source, R.id.controllerVirtualizer, "field 'virtualizerController'", AnalogController.class);
        target.lbBass = Utils.findRequiredViewAsType(source, R.id.tv_label_bass, "field 'lbBass'", TextView.class);
        target.lbVirt = Utils.findRequiredViewAsType(source, R.id.tv_label_virtualizer, "field 'lbVirt'", TextView.class);
        target.lbUnsupportBass = Utils.findRequiredViewAsType(source, R.id.tv_label_unsupport_bass, "field 'lbUnsupportBass'", TextView.class);
        target.lbUnsupportVirt = Utils.findRequiredViewAsType(source, R.id.tv_label_unsupport_virt, "field 'lbUnsupportVirt'", TextView.class);
        target.tvDbMax = Utils.findRequiredViewAsType(source, R.id.tv_max_db, "field 'tvDbMax'", TextView.class);
        target.tvDbMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle_db, "field 'tvDbMiddle'", TextView.class);
        target.tvDbMin = Utils.findRequiredViewAsType(source, R.id.tv_min_db, "field 'tvDbMin'", TextView.class);
        target.llBandContainer = Utils.findRequiredViewAsType(source, R.id.ll_band_container, "field 'llBandContainer'", LinearLayout.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        target.ivSave = Utils.findRequiredViewAsType(source, R.id.ivSave, "field 'ivSave'", ImageView.class);
        target.flEffectArea = Utils.findRequiredViewAsType(source, R.id.fl_effect_area, "field 'flEffectArea'", ViewGroup.class);
        target.llBassContainer = Utils.findRequiredViewAsType(source, R.id.ll_bass_container, "field 'llBassContainer'", ViewGroup.class);
        target.llVirtualContainer = Utils.findRequiredViewAsType(source, R.id.ll_virtual_container, "field 'llVirtualContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // Copies target into a local and nulls the field before clearing views, so a second unbind
        // call throws IllegalStateException instead of running twice.
        EqualizerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every field drops the activity's references to the views.
        target.backBtn = null;
        target.menuBtn = null;
        target.equalizerSwitch = null;
        target.rlPreset = null;
        target.tvPresetName = null;
        target.bassController = null;
        target.virtualizerController = null;
        target.lbBass = null;
        target.lbVirt = null;
        target.lbUnsupportBass = null;
        target.lbUnsupportVirt = null;
        target.tvDbMax = null;
        target.tvDbMiddle = null;
        target.tvDbMin = null;
        target.llBandContainer = null;
        target.ivDelete = null;
        target.ivSave = null;
        target.flEffectArea = null;
        target.llBassContainer = null;
        target.llVirtualContainer = null;

        // Clears the base binding's fields only after this class's own fields.
        super.unbind();
    }
}
