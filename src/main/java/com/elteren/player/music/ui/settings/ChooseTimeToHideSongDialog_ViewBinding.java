/*
 * Connects ChooseTimeToHideSongDialog's annotated fields and handlers to its dialog layout, and
 * takes them apart again. The constructor binds the radio group, the "other" button and field, the
 * five presets, and the OK and Cancel buttons. Click handlers go through
 * DebouncingOnClickListener, while the text field gets a raw touch listener. The five presets are
 * both click targets and members of the listRadioButton field, so each is looked up twice. unbind
 * clears the target's fields and every stored view's listener, and a second call throws.
 */
package com.elteren.player.music.ui.settings;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elteren.music.video.player.R;

public class ChooseTimeToHideSongDialog_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind. It serves as the guard against unbinding twice.
     */
    private ChooseTimeToHideSongDialog target;

    private View otherOptionView;

    /**
     * Kept so that unbind can remove the touch listener, which is a different listener from the
     * click listeners on the other stored views.
     */
    private View otherEditView;

    private View option1View;

    private View option2View;

    private View option3View;

    private View option4View;

    private View option5View;

    /**
     * OK and Cancel call the same handler, which tells them apart by the clicked view's id, so
     * both references are kept for unbinding.
     */
    private View okView;

    private View cancelView;

    @UiThread
    @SuppressLint("ClickableViewAccessibility")
    public ChooseTimeToHideSongDialog_ViewBinding(ChooseTimeToHideSongDialog target, View source) {
        this.target = target;

        View view;
        target.radioGroupOption = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroupOption'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.rd_other, "field 'rd_other' and method 'onOptionOther'");
        target.rd_other = Utils.castView(view, R.id.rd_other, "field 'rd_other'", RadioButton.class);
        otherOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionOther();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_orther, "field 'et_other' and method 'onClickEdit'");
        target.et_other = Utils.castView(view, R.id.et_orther, "field 'et_other'", EditText.class);
        otherEditView = view;
        // A touch listener rather than a click one, so onClickEdit runs on every touch event and
        // is not debounced. Its return value decides whether the field itself still handles the
        // touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onClickEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.rd_option_1, "method 'onOptionChoose'");
        option1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so that onOptionChoose can switch on its id
                // to pick the preset value.
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rd_option_2, "method 'onOptionChoose'");
        option2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rd_option_3, "method 'onOptionChoose'");
        option3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rd_option_4, "method 'onOptionChoose'");
        option4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rd_option_5, "method 'onOptionChoose'");
        option5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickFinish'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through here too, so onClickFinish can tell OK from
                // Cancel by its id.
                target.onClickFinish(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickFinish'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish(p0);
            }
        });
        // The list holds the same five preset views in order 1 to 5, which keeps index 0 for 3 s
        // up to index 4 for 30 s. Any null entries are filtered out.
        target.listRadioButton = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.rd_option_1, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rd_option_2, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rd_option_3, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rd_option_4, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rd_option_5, "field 'listRadioButton'", RadioButton.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseTimeToHideSongDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroupOption = null;
        target.rd_other = null;
        target.et_other = null;
        // The list field is nulled like the others, but the preset views' listeners are removed
        // through option1View to option5View below.
        target.listRadioButton = null;

        otherOptionView.setOnClickListener(null);
        otherOptionView = null;
        // The edit field carries a touch listener, so it is cleared with setOnTouchListener rather
        // than setOnClickListener.
        otherEditView.setOnTouchListener(null);
        otherEditView = null;
        option1View.setOnClickListener(null);
        option1View = null;
        option2View.setOnClickListener(null);
        option2View = null;
        option3View.setOnClickListener(null);
        option3View = null;
        option4View.setOnClickListener(null);
        option4View = null;
        option5View.setOnClickListener(null);
        option5View = null;
        okView.setOnClickListener(null);
        okView = null;
        // Cancel is released last. After this line, no stored view keeps a listener that points
        // back to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
