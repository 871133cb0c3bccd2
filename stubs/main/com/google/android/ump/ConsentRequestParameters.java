package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform's request parameters. No consent form is shown here,
 * so nothing reads them.
 */
public class ConsentRequestParameters {

    public static class Builder {

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
