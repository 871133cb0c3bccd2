package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform's consent form: only its dismissal listener.
 */
public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
