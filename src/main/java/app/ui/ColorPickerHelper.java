package app.ui;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.jaredrummler.android.colorpicker.c_2;
import com.elteren.music.video.player.R;

public class ColorPickerHelper {

    public static void showColorPicker(@NonNull FragmentManager fm, @Nullable Integer color, boolean showAlphaSlider){
        int[] colorPresets = new int[20];
        colorPresets[0] = Color.WHITE;
        colorPresets[1] = Color.BLACK;
        // Slots 0 and 1 hold white and black, and the other 18 come from c_2.u. That array needs
        // at least 18 entries or arraycopy throws.
        System.arraycopy(c_2.u, 0, colorPresets, 2, 18);

        c_2.k_2 builder = c_2
                .w0()
                .m(false)
                .l(showAlphaSlider)
                .i(colorPresets)
                .k(R.string.color_picker_bt_select)
                .j(R.string.color_picker_bt_presets)
                .f(R.string.color_picker_bt_custom)
                .g(R.string.color_picker_title);
        // A null color skips d, so no starting color is passed to the builder.
        if (color != null) {
            builder.d(color);
        }
        builder
                .a()
                .show(fm, "color-picker-dialog");
    }
}
