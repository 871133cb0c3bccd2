/*
 * Shows the stored subtitle color, delay and font size for editing, and writes them back only when
 * Save passes validation. The color comes from a picker dialog whose choice arrives in
 * onColorSelected and is held in selectedColor until saved. The two numbers are read from the text
 * fields at save time.
 */
package com.elteren.player.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity;

import app.ui.ColorPickerHelper;
import app.config2.AppSettings;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import app.util.MediaUtils;

public class SettingSubtitleActivity extends BaseActivity implements ColorPickerDialogListener {

    @BindView(R.id.v_color)
    View vColor;

    @BindView(R.id.ed_delay)
    EditText edDelay;

    @BindView(R.id.ed_font_size)
    EditText edFontSize;

    private int selectedColor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_subtitle);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        applyThemeBackground(container);
        selectedColor = AppSettings.getSubtitleColor(this);
        vColor.setBackgroundColor(selectedColor);

        // Concatenating with an empty string passes text; setText with a bare int would be read as
        // a string resource id.
        edDelay.setText("" + AppSettings.getSubtitleDelay(this));
        edFontSize.setText("" + AppSettings.getSubtitleSize(this));
    }

    /**
     * Any request code is accepted, and the choice only changes the preview and selectedColor;
     * nothing is stored until onSave.
     */
    @Override
    public void onColorSelected(int requestCode, int color) {
        vColor.setBackgroundColor(color);
        selectedColor = color;
    }

    @Override
    public void onDialogDismissed(int requestCode) {

    }

    @OnClick(R.id.v_color)
    void onSelectColor()
    {
        ColorPickerHelper.showColorPicker(getSupportFragmentManager(), selectedColor, true);
    }

    @OnClick(R.id.iv_save)
    void onSave()
    {
        // Accepts 0 to 600000 inclusive. "600001" and "-1" show the delay toast and return, and so
        // do an empty field or "abc", through the NumberFormatException from parseInt.
        int delay = 0;
        try {
            delay = Integer.parseInt(edDelay.getText().toString());
            if(delay < 0 || delay > 600000)
            {
                MediaUtils.showToastResource(this, R.string.subtitle_setting_invalid_delay);
                return;
            }
        }catch (Exception e)
        {
            MediaUtils.showToastResource(this, R.string.subtitle_setting_invalid_delay);
            return;
        }

        // Accepts 8 to 40 inclusive, so "7" or "41" is rejected with the font size toast.
        int size = 0;
        try {
            size = Integer.parseInt(edFontSize.getText().toString());
            if(size < 8 || size > 40)
            {
                MediaUtils.showToastResource(this, R.string.subtitle_setting_invalid_fontsize);
                return;
            }
        }catch (Exception e)
        {
            MediaUtils.showToastResource(this, R.string.subtitle_setting_invalid_fontsize);
            return;
        }

        // Reached only when both numbers are valid, so a rejected field leaves all three stored
        // settings unchanged and the screen stays open.
        AppSettings.setSubtitleColor(this, selectedColor);
        AppSettings.setSubtitleDelay(this, delay);
        AppSettings.setSubtitleSize(this, size);
        finish();
    }
}
