package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings. No fetch reaches a server here, so nothing reads
 * the interval.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
