/*
 * Sort orders for media lists, each carrying a fixed int code for storage. Constants can be
 * rebuilt either from that code or from the constant's name.
 */
package app.sort;

/**
 * A Enum that represents the different sort types that can be applied to media items
 *
 */
public enum SortType {
    MANUAL(0),
    NAME(1),
    ALBUM(2),
    ARTIST(3),
    DURATION(4),
    DATE_MODIFIED(5),
    NO_OF_TRACKS(6),
    ORDER_IN_ALBUM(7),
    DATE_ADDED(8),
    NO_OF_ALBUMS(9);

    private int value;

    private SortType(int value) {
        this.value = value;
    }

    /**
     * Maps a stored code back to its constant, with one case per code 0 to 9. Any other code falls
     * back to MANUAL, so fromValue(12) gives MANUAL.
     */
    public static SortType fromValue(int value) {
        switch (value) {
            case 0:
                return SortType.MANUAL;
            case 1:
                return SortType.NAME;
            case 2:
                return SortType.ALBUM;
            case 3:
                return SortType.ARTIST;
            case 4:
                return SortType.DURATION;
            case 5:
                return SortType.DATE_MODIFIED;
            case 6:
                return SortType.NO_OF_TRACKS;
            case 7:
                return SortType.ORDER_IN_ALBUM;
            case 8:
                return SortType.DATE_ADDED;
            case 9:
                return SortType.NO_OF_ALBUMS;
            default:
                return SortType.MANUAL;
        }
    }

    /**
     * Parses by exact, case-sensitive constant name. An unknown name or null makes valueOf throw,
     * and the catch returns NAME rather than MANUAL, so fromString("title") gives NAME.
     */
    public static SortType fromString(String sortType) {
        try {
            SortType s = SortType.valueOf(sortType);
            return s;
        } catch (Exception exp) {
            return SortType.NAME;
        }
    }

    public int getValue() {
        return value;
    }
}
