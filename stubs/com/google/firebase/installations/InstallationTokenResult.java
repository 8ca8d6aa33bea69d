// Stand-in for the Firebase SDK's com.google.firebase.installations.InstallationTokenResult.
package com.google.firebase.installations;

/**
 * Holds only the token, with no expiry timestamps.
 */
public class InstallationTokenResult {
    private final String mToken;

    InstallationTokenResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
