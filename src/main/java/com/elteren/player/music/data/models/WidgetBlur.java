/*
 * Holds one widget's blur settings: an id, an opacity and a rounded flag. Equality and hashing use
 * only the id, so two entries with the same id are equal whatever their other values.
 */
package com.elteren.player.music.data.models;

public class WidgetBlur {

    public int id;
    public float opacity;
    public boolean isRound;

    public WidgetBlur(int id, float opacity, boolean isRound) {
        this.id = id;
        this.opacity = opacity;
        this.isRound = isRound;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof WidgetBlur && id == ((WidgetBlur) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
