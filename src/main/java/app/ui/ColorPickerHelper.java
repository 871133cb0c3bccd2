package app.ui;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.elteren.music.video.player.R;

public class ColorPickerHelper {

    public static void showColorPicker(@NonNull FragmentManager fm, @Nullable Integer color, boolean showAlphaSlider){
        int[] colorPresets = new int[20];
        colorPresets[0] = Color.WHITE;
        colorPresets[1] = Color.BLACK;
        // Slots 0 and 1 hold white and black, and the other 18 come from ColorPickerDialog.MATERIAL_COLORS. That array needs
        // at least 18 entries or arraycopy throws.
        System.arraycopy(ColorPickerDialog.MATERIAL_COLORS, 0, colorPresets, 2, 18);

        ColorPickerDialog.Builder builder = ColorPickerDialog
                .newBuilder()
                .setShowColorShades(false)
                .setShowAlphaSlider(showAlphaSlider)
                .setPresets(colorPresets)
                .setSelectedButtonText(R.string.color_picker_bt_select)
                .setPresetsButtonText(R.string.color_picker_bt_presets)
                .setCustomButtonText(R.string.color_picker_bt_custom)
                .setDialogTitle(R.string.color_picker_title);
        // A null color skips setColor, so no starting color is passed to the builder.
        if (color != null) {
            builder.setColor(color);
        }
        builder
                .create()
                .show(fm, "color-picker-dialog");
    }
}
