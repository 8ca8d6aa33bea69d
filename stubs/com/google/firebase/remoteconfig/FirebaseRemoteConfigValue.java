// Stand-in for the Firebase SDK's com.google.firebase.remoteconfig.FirebaseRemoteConfigValue: one
// remote-config value as text, with the source it came from.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String mValue;
    private final int mSource;

    FirebaseRemoteConfigValue(String value, int source) {
        mValue = value;
        mSource = source;
    }

    public String asString() {
        return mValue;
    }

    public int getSource() {
        return mSource;
    }
}
