/*
 * A settings dialog that lets the user pick how many milliseconds a delay lasts, either from five
 * preset radio buttons or as a number of seconds typed into an "other" field. hideDelayMillis is
 * the single state: the constructor or the saved instance state sets it, checkMatchingOption turns
 * it into the matching checked control, option clicks overwrite it, and OK sends it to the
 * HideTimeListener. The "other" radio button is toggled by hand next to the RadioGroup: choosing
 * it clears the group, and choosing a preset unchecks it. The typed value is checked and converted
 * only when OK is pressed.
 */
package com.elteren.player.music.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.elteren.music.video.player.R;
import com.utility.UtilsLib;

import app.util.MediaUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class ChooseTimeToHideSongDialog extends DialogFragment {

    public interface HideTimeListener {
        void onTimeChosen(long hideDelayMillis);
    }

    /**
     * Index order matches the presets: 0 to 4 stand for 3000, 5000, 10000, 15000 and 30000 ms, as
     * checkMatchingOption and onOptionChoose use them.
     */
    @BindViews({R.id.rd_option_1, R.id.rd_option_2, R.id.rd_option_3, R.id.rd_option_4, R.id.rd_option_5})
    List<RadioButton> listRadioButton;
    @BindView(R.id.radio_group)
    RadioGroup radioGroupOption;
    @BindView(R.id.rd_other)
    RadioButton rd_other;
    @BindView(R.id.et_orther)
    EditText et_other;

    private HideTimeListener listener;
    /**
     * Always in milliseconds. A typed value in seconds is multiplied by 1000 before it is stored.
     */
    private long hideDelayMillis;

    public ChooseTimeToHideSongDialog(long hideDelayMillis) {
        this.hideDelayMillis = hideDelayMillis;
    }

    /**
     * No-argument form used when the fragment is recreated. The delay then comes back from the
     * saved Bundle in onCreateDialog.
     */
    public ChooseTimeToHideSongDialog() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("hideDelayMillis", hideDelayMillis);
    }

    private static boolean isInvalidSeconds(String text) {
        try {
            // Negative or non-numeric text is invalid. Example: "-5" and "abc" return true, and
            // "0" returns false. Text past the int range also fails to parse and is treated as
            // invalid.
            return Integer.parseInt(text) < 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void checkMatchingOption(long hideDelayMillis) {
        // A zero delay checks the first preset but leaves hideDelayMillis at 0 until an option is
        // clicked.
        if (hideDelayMillis == 0) {
            et_other.setText("");
            listRadioButton.get(0).setChecked(true);
        } else if (hideDelayMillis == 3000) {
            listRadioButton.get(0).setChecked(true);
        } else if (hideDelayMillis == 5000) {
            listRadioButton.get(1).setChecked(true);
        } else if (hideDelayMillis == 10000) {
            listRadioButton.get(2).setChecked(true);
        } else if (hideDelayMillis == 15000) {
            listRadioButton.get(3).setChecked(true);
        } else if (hideDelayMillis == 30000) {
            listRadioButton.get(4).setChecked(true);
        } else {
            final String time = String.valueOf(hideDelayMillis / 1000);
            rd_other.setChecked(true);
            et_other.setText(time);
            et_other.setSelection(time.length());
        }
    }

    @OnTouch(R.id.et_orther)
    public boolean onClickEdit() {
        rd_other.setChecked(true);
        radioGroupOption.clearCheck();
        // Returning false leaves the touch unconsumed, so the EditText still gets focus and places
        // the cursor.
        return false;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClickFinish(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Validation applies only when "other" is checked. An empty or invalid field shows
                // an error and keeps the dialog open.
                if (rd_other.isChecked()
                        && (TextUtils.isEmpty(et_other.getText().toString())
                        || isInvalidSeconds(et_other.getText().toString()))) {
                    MediaUtils.showToastResource(getActivity(),R.string.msg_error_input);
                    return;
                }

                if (rd_other.isChecked()) {
                    // Example: "20" becomes 20000 ms. A preset choice skips this and keeps the
                    // value onOptionChoose stored.
                    hideDelayMillis = Long.parseLong(et_other.getText().toString()) * 1000;
                }

                if (listener != null) {
                    listener.onTimeChosen(hideDelayMillis);
                }

                dismiss();
                break;

            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_time_hide_song, null);

        ButterKnife.bind(this, view);

        // The saved value wins over the constructor's value. If the key is absent, the current
        // value is kept.
        if (savedInstanceState != null) {
            hideDelayMillis = savedInstanceState.getLong("hideDelayMillis", hideDelayMillis);
        }

        checkMatchingOption(hideDelayMillis);

        et_other.setOnEditorActionListener(this::onEditorAction);

        Dialog dialog = new MaterialDialog.Builder(getActivity()).customView(view, false).build();
        // Touching outside does not cancel, so the buttons are the way to confirm or cancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    @OnClick({R.id.rd_option_1, R.id.rd_option_2, R.id.rd_option_3, R.id.rd_option_4, R.id.rd_option_5})
    public void onOptionChoose(View v) {
        if (rd_other.isChecked()) {
            rd_other.setChecked(false);
        }

        // Clearing the typed text means a stale "other" value is not shown while a preset is
        // active.
        et_other.setText("");
        et_other.clearFocus();

        UtilsLib.showOrHideKeyboard(getActivity(), false);
        switch (v.getId()) {
            case R.id.rd_option_1:
                hideDelayMillis = 3000;
                break;

            case R.id.rd_option_2:
                hideDelayMillis = 5000;
                break;

            case R.id.rd_option_3:
                hideDelayMillis = 10000;
                break;

            case R.id.rd_option_4:
                hideDelayMillis = 15000;
                break;

            case R.id.rd_option_5:
                hideDelayMillis = 30000;
                break;
        }
    }

    @OnClick(R.id.rd_other)
    public void onOptionOther() {
        rd_other.setChecked(true);
        radioGroupOption.clearCheck();
        // The keyboard opens only if the field takes focus, as showKeyboardFor checks.
        showKeyboardFor(et_other);
    }

    public void showKeyboardFor(final View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
                UtilsLib.showOrHideKeyboard(getActivity(),false);
                // Returns false in every case, so the field's default action handling still runs
                // after the keyboard is hidden.
                return false;
        }
        return false;
    }

    public void setListener(HideTimeListener listener) {
        this.listener = listener;
    }
}
