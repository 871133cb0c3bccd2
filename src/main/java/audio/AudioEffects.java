/*
 * Builds the four effects on one audio session, restoring the saved strengths and the saved
 * equalizer preset as it goes; the equalizer is required, and each other effect is dropped when
 * creating or configuring it throws. Each change made through the setters is written straight to
 * the preferences, so a later instance on a new session picks it up. Preset ids: -1 is the Custom
 * slot, 0 up to the device count are the equalizer's own presets, and user presets keep the ids
 * given to addPreset, listed in one comma-separated string with a NAME_ and a LEVELS_ entry per
 * id. The static methods work on the preferences alone.
 */
package audio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Equalizer, bass boost, virtualizer and reverb on one player's audio session. The choices are
 * kept in the private "audio_effects" file and applied again each time the effects are created.
 * Bass, virtualizer and reverb stay null where the device lacks them.
 */
public class AudioEffects {
    private static final String KEY_ENABLED = "EQ_ENABLED";
    private static final String KEY_PRESET = "PRESET_ID";
    /**
     * Comma-separated ids of the user presets, in the order they were added.
     */
    private static final String KEY_CUSTOM_IDS = "CUSTOM_IDS";
    private static final String KEY_BASS = "BASS";
    private static final String KEY_VIRTUALIZER = "VIRTUALIZER";
    private static final String KEY_REVERB = "REVERB";

    private final Context context;
    private final Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb presetReverb;

    /**
     * Throws when the session takes no equalizer; the optional effects are simply left out.
     */
    public AudioEffects(Context context, int sessionId) {
        this.context = context;
        equalizer = new Equalizer(0, sessionId);
        try {
            // If setStrength throws after the effect was created, the catch releases it before
            // dropping it, so it does not stay attached to the session.
            bassBoost = new BassBoost(0, sessionId);
            bassBoost.setStrength((short) getPrefs(context).getInt(KEY_BASS, 0));
        } catch (Exception e) {
            if (bassBoost != null) {
                bassBoost.release();
            }
            bassBoost = null;
        }
        try {
            virtualizer = new Virtualizer(0, sessionId);
            virtualizer.setStrength((short) getPrefs(context).getInt(KEY_VIRTUALIZER, 0));
        } catch (Exception e) {
            if (virtualizer != null) {
                virtualizer.release();
            }
            virtualizer = null;
        }
        try {
            presetReverb = new PresetReverb(0, sessionId);
            presetReverb.setPreset((short) getPrefs(context).getInt(KEY_REVERB, 0));
        } catch (Exception e) {
            if (presetReverb != null) {
                presetReverb.release();
            }
            presetReverb = null;
        }

        // A saved device preset the equalizer no longer has falls back to the Custom slot.
        int presetId = getSavedPresetId(context);
        if (presetId >= equalizer.getNumberOfPresets()) {
            presetId = -1;
        }
        // This also stores presetId as the saved one, so a fallback to -1 is written back.
        getPresetLevels(presetId);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("audio_effects", Context.MODE_PRIVATE);
    }

    /**
     * Whether the device offers an equalizer effect at all.
     */
    public static boolean isSupported(Context context) {
        // True at the first effect of the equalizer type; a null list or no match gives false.
        AudioEffect.Descriptor[] descriptors = AudioEffect.queryEffects();
        if (descriptors != null) {
            for (AudioEffect.Descriptor descriptor : descriptors) {
                if (AudioEffect.EFFECT_TYPE_EQUALIZER.equals(descriptor.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lets the system's own effect panel attach to the session.
     */
    public static void attachSession(Context context, int sessionId) {
        // The broadcast tells the system's effect panel about this session, marked as music.
        Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId);
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        context.sendBroadcast(intent);
    }

    /**
     * The counterpart of attachSession, sent when the session ends.
     */
    public static void releaseSession(Context context, int sessionId) {
        Intent intent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId);
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static boolean isEnabled(Context context) {
        return isEqualizerEnabled(context);
    }

    public static boolean isEqualizerEnabled(Context context) {
        return getPrefs(context).getBoolean(KEY_ENABLED, false);
    }

    public static void setEqualizerEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /**
     * -1, the Custom slot, until another preset is chosen.
     */
    public static int getSavedPresetId(Context context) {
        return getPrefs(context).getInt(KEY_PRESET, -1);
    }

    public static void deletePreset(Context context, int presetId) {
        List<Integer> ids = loadCustomIds(context);
        // The cast makes this remove the id as a value, not the element at index presetId.
        ids.remove((Integer) presetId);
        getPrefs(context).edit()
                .putString(KEY_CUSTOM_IDS, join(ids))
                .remove("NAME_" + presetId)
                .remove("LEVELS_" + presetId)
                .apply();
    }

    /**
     * A missing key gives "", which splits into one empty piece that is skipped, so no saved ids
     * means an empty list; a piece that is not a number makes parseInt throw.
     */
    private static List<Integer> loadCustomIds(Context context) {
        List<Integer> ids = new ArrayList<>();
        String saved = getPrefs(context).getString(KEY_CUSTOM_IDS, "");
        for (String id : saved.split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    /**
     * Commas go only between values: [3, 7] gives "3,7", and an empty list gives "".
     */
    private static String join(List<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * The effects follow the on/off switch of the equalizer screen, so true only takes effect
     * while that switch is on.
     */
    public void setEnabled(boolean enabled) {
        // All four effects get the same flag, so none can be on while the equalizer switch is off.
        boolean on = enabled && isEqualizerEnabled(context);
        equalizer.setEnabled(on);
        if (bassBoost != null) {
            bassBoost.setEnabled(on);
        }
        if (virtualizer != null) {
            virtualizer.setEnabled(on);
        }
        if (presetReverb != null) {
            presetReverb.setEnabled(on);
        }
    }

    public void release() {
        equalizer.release();
        if (bassBoost != null) {
            bassBoost.release();
        }
        if (virtualizer != null) {
            virtualizer.release();
        }
        if (presetReverb != null) {
            presetReverb.release();
        }
    }

    public int getBandCount() {
        return equalizer.getNumberOfBands();
    }

    public short[] getLevelRange() {
        return equalizer.getBandLevelRange();
    }

    public int[] getCenterFrequencies() {
        int[] frequencies = new int[getBandCount()];
        for (int band = 0; band < frequencies.length; band++) {
            frequencies[band] = equalizer.getCenterFreq((short) band);
        }
        return frequencies;
    }

    public short[] getBandLevels() {
        short[] levels = new short[getBandCount()];
        for (int band = 0; band < levels.length; band++) {
            levels[band] = equalizer.getBandLevel((short) band);
        }
        return levels;
    }

    /**
     * Returns the level the equalizer took. An edit while a custom preset is chosen is saved into
     * that preset.
     */
    public short setBandLevel(int band, short level) {
        // The returned level is read back from the equalizer after the set, not taken from the
        // argument.
        equalizer.setBandLevel((short) band, level);
        int presetId = getCurrentPresetId();
        // Only a negative current id saves the edit, under LEVELS_ plus that id; with a device
        // preset (id 0 or above) the edit is applied but not stored.
        if (presetId < 0) {
            saveLevels(presetId, getBandLevels());
        }
        return equalizer.getBandLevel((short) band);
    }

    /**
     * The Custom slot first, then the device presets, then the ones the user saved.
     */
    public List<EqualizerPreset> getPresets() {
        List<EqualizerPreset> presets = new ArrayList<>();
        // The Custom slot always comes first, with id -1.
        presets.add(new EqualizerPreset(-1, "Custom"));
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            presets.add(new EqualizerPreset(i, equalizer.getPresetName(i)));
        }
        for (int id : loadCustomIds(context)) {
            presets.add(new EqualizerPreset(id, getPrefs(context).getString("NAME_" + id, "")));
        }
        return presets;
    }

    /**
     * Applies the preset, makes it the current one and returns its band levels.
     */
    public short[] getPresetLevels(int presetId) {
        // The equalizer applies device presets itself; a negative id loads its saved levels, which
        // fall back band by band to the current ones.
        if (presetId >= 0) {
            equalizer.usePreset((short) presetId);
        } else {
            short[] levels = loadLevels(presetId);
            for (int band = 0; band < levels.length; band++) {
                equalizer.setBandLevel((short) band, levels[band]);
            }
        }
        // Stored in both cases, so the constructor restores this preset next time.
        getPrefs(context).edit().putInt(KEY_PRESET, presetId).apply();
        return getBandLevels();
    }

    /**
     * Makes the custom preset the one being edited and puts the band back at its saved level.
     */
    public void applyPresetToBand(int presetId, int band) {
        short[] levels = loadLevels(presetId);
        // A band past the band count is ignored, but the preset still becomes the saved one.
        if (band < levels.length) {
            equalizer.setBandLevel((short) band, levels[band]);
        }
        getPrefs(context).edit().putInt(KEY_PRESET, presetId).apply();
    }

    /**
     * Switches to the Custom slot, starting from the levels now applied.
     */
    public void useCustomPreset() {
        // Overwrites whatever the Custom slot held before with the levels now applied.
        saveLevels(-1, getBandLevels());
        getPrefs(context).edit().putInt(KEY_PRESET, -1).apply();
    }

    /**
     * Saves the levels now applied under the new preset and makes it the current one.
     */
    public void addPreset(EqualizerPreset preset) {
        // The levels are saved before the id and name, all from the levels the equalizer has now.
        List<Integer> ids = loadCustomIds(context);
        ids.add(preset.getId());
        saveLevels(preset.getId(), getBandLevels());
        getPrefs(context).edit()
                .putString(KEY_CUSTOM_IDS, join(ids))
                .putString("NAME_" + preset.getId(), preset.getName())
                .putInt(KEY_PRESET, preset.getId())
                .apply();
    }

    public int getCurrentPresetId() {
        return getSavedPresetId(context);
    }

    /**
     * A preset never saved reads as the levels now applied.
     */
    private short[] loadLevels(int presetId) {
        // Example: with five bands and a saved "300,-200", bands 0 and 1 take 300 and -200 and
        // bands 2 to 4 keep their current levels; a missing key splits into one empty piece and
        // changes nothing.
        short[] levels = getBandLevels();
        String[] saved = getPrefs(context).getString("LEVELS_" + presetId, "").split(",");
        for (int band = 0; band < levels.length && band < saved.length; band++) {
            if (!saved[band].isEmpty()) {
                levels[band] = Short.parseShort(saved[band]);
            }
        }
        return levels;
    }

    /**
     * Stored as a comma list, so [300, -200, 0] becomes "300,-200,0".
     */
    private void saveLevels(int presetId, short[] levels) {
        List<Short> values = new ArrayList<>();
        for (short level : levels) {
            values.add(level);
        }
        getPrefs(context).edit().putString("LEVELS_" + presetId, join(values)).apply();
    }

    public boolean isBassSupported() {
        // True only when the effect exists and reports that its strength can be set.
        return bassBoost != null && bassBoost.getStrengthSupported();
    }

    public short getBassStrength() {
        return bassBoost != null ? bassBoost.getRoundedStrength() : 0;
    }

    public void setBassStrength(short strength) {
        if (bassBoost != null) {
            bassBoost.setStrength(strength);
            // Saved only when the effect exists, and the constructor applies it to the next
            // session.
            getPrefs(context).edit().putInt(KEY_BASS, strength).apply();
        }
    }

    public boolean isVirtualizerSupported() {
        return virtualizer != null && virtualizer.getStrengthSupported();
    }

    public short getVirtualizerStrength() {
        return virtualizer != null ? virtualizer.getRoundedStrength() : 0;
    }

    public void setVirtualizerStrength(short strength) {
        if (virtualizer != null) {
            virtualizer.setStrength(strength);
            getPrefs(context).edit().putInt(KEY_VIRTUALIZER, strength).apply();
        }
    }

    public boolean isReverbSupported() {
        // Reverb has no strength check; having the effect is enough.
        return presetReverb != null;
    }

    public short getReverbPreset() {
        return presetReverb != null ? presetReverb.getPreset() : 0;
    }

    public void setReverbPreset(short preset) {
        if (presetReverb != null) {
            // The preset number is saved as given and set again by the constructor on the next
            // session.
            presetReverb.setPreset(preset);
            getPrefs(context).edit().putInt(KEY_REVERB, preset).apply();
        }
    }
}
