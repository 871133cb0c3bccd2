package app.theme;

import androidx.annotation.ColorRes;

/**
 * One entry of ThemeManager's theme list: its id and the color resources of its gradient and of
 * item and popup backgrounds.
 */
public class ThemeColors {

    public final String id;
    @ColorRes
    public final int startColor;
    @ColorRes
    public final int endColor;
    @ColorRes
    public final int backgroundRes;

    public ThemeColors(String id, @ColorRes int startColor, @ColorRes int endColor, @ColorRes int backgroundRes) {
        this.id = id;
        this.startColor = startColor;
        this.endColor = endColor;
        this.backgroundRes = backgroundRes;
    }
}
