package app.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.config2.AppSettings;

/**
 * Runs the UMP consent flow for one activity, then calls back only once ads may be requested.
 */
public class EuConsentHelper {
    private boolean consentRequested = false;
    private Activity activity;
    private ConsentInformation consentInfo;

    public EuConsentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * When this returns false, requestConsent returns without ever running the callback.
     */
    private boolean shouldRequestConsent() {
        if (!AdHelper.isAdsEnabled(activity)) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long firstOpenTime = AppSettings.getFirstOpenTime(activity);

        // only ask once six hours have passed since the first open
        return ((currentTime - firstOpenTime) >= 21600000L);
    }

    private void onConsentRequestResult(Runnable continuous, FormError formError) {
        if (formError != null) {
            Log.d("ConsentMsgEUHelper", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }

        // If consent does not allow ad requests, continuous is dropped, not run.
        if (continuous != null && consentInfo.canRequestAds()) {
            continuous.run();
        }
    }

    private static void logFormError(FormError formError) {
        Log.d("ConsentMsgEUHelper", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
    }

    public void requestConsent(final Runnable continuous) {
        if (!shouldRequestConsent()) {
            return;
        }

        try {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            // Stored before the update request so the form callback can read canRequestAds from
            // it.
            consentInfo = UserMessagingPlatform.getConsentInformation(activity);
            // A failed update is logged and shows no form; continuous runs only if the stored
            // consent allows ads.
            consentInfo.requestConsentInfoUpdate(activity, params,
                    () -> showConsentForm(continuous), err -> onConsentRequestResult(continuous, err)
            );
            consentRequested = true;
        } catch (Exception e) {
            // Setup failures are logged and reported, not thrown.
            Log.d("ConsentMsgEUHelper", "show consent msg eu fail", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void showConsentForm(final Runnable continuous) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                err -> onConsentRequestResult(continuous, err)
        );
    }
}
