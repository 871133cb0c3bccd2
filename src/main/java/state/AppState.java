package state;

/**
 * Flags of the main screen's state: launching for the first two seconds after its creation,
 * foreground and not paused once it is resumed.
 */
public class AppState {
    public static boolean foreground = false;
    public static boolean launching = false;
    public static boolean paused = false;
}
