package audio;

/**
 * An equalizer preset as listed on the equalizer screen. Ids 0 and up are the device's presets,
 * -1 is the unsaved Custom slot and lower ids are presets the user saved.
 */
public class EqualizerPreset {
    private final int id;
    private final String name;

    public EqualizerPreset(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
