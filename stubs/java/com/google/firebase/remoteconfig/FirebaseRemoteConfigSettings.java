// Stand-in for the Firebase SDK (Remote Config): the settings given to FirebaseRemoteConfig's
// stand-in, built with its Builder. The stand-in has no fetch throttling, so the minimum fetch
// interval is accepted and not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
