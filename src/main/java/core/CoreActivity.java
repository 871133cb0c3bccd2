package core;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elteren.music.video.player.R;

/**
 * Root of the app's activities. It also holds the two ways to remove ads. There is no billing
 * service and no rewarded-ad service here, so the purchase always fails and the user stays unpaid,
 * and no reward video is ever available.
 */
public abstract class CoreActivity extends AppCompatActivity {

    /**
     * Prepares the purchase and reward-video services that the two methods below use. Neither
     * service exists here, so there is nothing to prepare.
     */
    protected void initBaseComponents() {
    }

    /**
     * The activity as a context.
     */
    protected Context context = this;

    /**
     * Shows a message with an OK button. When cancelable is false only OK closes it.
     */
    protected static void showMessageDialog(Context context, @StringRes int title, @StringRes int message,
                                            boolean cancelable) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(R.string.ok)
                .cancelable(cancelable)
                .show();
    }

    /**
     * Starts the remove-ads purchase. Without a billing service it reports the failure and grants
     * nothing.
     */
    protected void startRemoveAdsPurchase() {
        Toast.makeText(this, R.string.iap_system_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a reward video that removes ads for a while. No ad is ever loaded here, so it reports
     * the failure and grants nothing.
     */
    protected void showRewardVideoAd() {
        Toast.makeText(this, R.string.iap_system_fail, Toast.LENGTH_SHORT).show();
    }
}
