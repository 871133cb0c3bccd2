/*
 * Supplies a Typeface for a given Context, such as an IconSpec's glyph typeface.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;

public interface TypefaceProvider {
    Typeface getTypeface(Context context);
}
