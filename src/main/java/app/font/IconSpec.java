package app.font;

/**
 * An icon glyph together with the typeface that draws it.
 */
public interface IconSpec {
    /**
     * The glyph draws correctly only with the typeface from getTypefaceProvider.
     */
    char getGlyph();
    TypefaceProvider getTypefaceProvider();
}
