package ads;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elteren.music.video.player.R;
import com.utility.SharedPreference;

import rate.RateHelper;

/**
 * Orders the splash and exit ads around MainActivity. No ad network is reached here, so no splash
 * ad is shown and the exit ad counts as done at once.
 */
public class AdFlowManager {

    /**
     * Written only by a completed remove-ads purchase. There is no billing service here, so it is
     * never written and the user stays unpaid.
     */
    private static final String KEY_PRO_PURCHASED = "REMOVE_ADS_PURCHASED";

    public static boolean isProUser(Context context) {
        return SharedPreference.getBoolean(context, KEY_PRO_PURCHASED, false);
    }

    public static void showSplashAd(Activity activity) {
        // No splash ad is loaded, so MainActivity goes on with its own splash.
    }

    /**
     * No exit ad is ever showing, so back never waits for one.
     */
    public static boolean shouldWaitForExitAd(Activity activity) {
        return false;
    }

    public static boolean isExitAdDone() {
        return true;
    }

    /**
     * Offers to rate the app until the user has once gone to the store page. "Rate" does what the
     * settings row does.
     */
    public static void showRateDialog(Activity activity) {
        if (RateHelper.isRateHidden(activity)) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(R.string.rate_app_title)
                .content(R.string.rate_app_message)
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    RateHelper.showRatePrompt(activity);
                    RateHelper.openStore(activity);
                })
                .negativeText(R.string.lbl_later)
                .show();
    }
}
