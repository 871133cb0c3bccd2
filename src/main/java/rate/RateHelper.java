package rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.elteren.music.video.player.R;
import com.utility.SharedPreference;

/**
 * Sends the user to the app's store page to rate it. Once the page has been opened, the rate
 * offers stay hidden.
 */
public class RateHelper {

    private static final String KEY_RATE_HIDDEN = "RATE_APP_HIDDEN";

    public static boolean isRateHidden(Context context) {
        return SharedPreference.getBoolean(context, KEY_RATE_HIDDEN, false);
    }

    /**
     * Asks for stars in a toast, which stays on screen while the store page opens.
     */
    public static void showRatePrompt(Context context) {
        Toast.makeText(context, R.string.rate_app_prompt, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the store app on this package, or the store web page when no store app is installed.
     */
    public static void openStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        SharedPreference.setBoolean(context, KEY_RATE_HIDDEN, true);
    }
}
