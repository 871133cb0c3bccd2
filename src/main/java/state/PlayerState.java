package state;

import android.content.Context;

/**
 * Whether the player screen was open; MainActivity restores it from its saved state.
 */
public class PlayerState {
    public static boolean playerVisible = false;

    /**
     * A new main screen starts with the player screen closed.
     */
    public static void initialize(Context context) {
        playerVisible = false;
    }
}
