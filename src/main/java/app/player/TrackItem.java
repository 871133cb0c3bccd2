/*
 * Holds one track's position in the engine's track array and its language, and builds a menu label
 * from a string resource, a shown number and, when present, the language.
 */
package app.player;

import android.content.Context;

import com.elteren.music.video.player.R;

public class TrackItem {
    private String language;
    private int trackIndex;

    /**
     * index is the number shown, separate from trackIndex; a null or blank language gives prefix
     * plus " 2", otherwise prefix plus " 2 (eng)".
     */
    public String getAudioLabel(Context context, int index) {
        String lang = this.language;
        if (lang == null || lang.trim().isEmpty()) {
            return context.getString(R.string.prefix_item_select_audio) + " " + index;
        }
        return context.getString(R.string.prefix_item_select_audio) + " " + index + " (" + this.language + ")";
    }

    /**
     * Same format as getAudioLabel with the subtitle prefix.
     */
    public String getSubtitleLabel(Context context, int index) {
        String lang = this.language;
        if (lang == null || lang.trim().isEmpty()) {
            return context.getString(R.string.prefix_item_select_subtitle) + " " + index;
        }
        return context.getString(R.string.prefix_item_select_subtitle) + " " + index + " (" + this.language + ")";
    }

    public int getTrackIndex() {
        return this.trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
