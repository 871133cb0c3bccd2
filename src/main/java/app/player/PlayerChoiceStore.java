/*
 * Remembers choices per type key in a private preferences file: remember stores 2, forget removes
 * the key, and isRemembered is true only for a stored 2, with 1 as the default.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerChoiceStore {
    private SharedPreferences prefs;

    public PlayerChoiceStore(Context context) {
        prefs = context.getSharedPreferences("default_player_chooser", Context.MODE_PRIVATE);
    }

    public void forget(String type) {
        prefs.edit().remove(type).apply();
    }

    public void remember(String type) {
        prefs.edit().putInt(type, 2).apply();
    }

    public boolean isRemembered(String type) {
        return prefs.getInt(type, 1) == 2;
    }
}
