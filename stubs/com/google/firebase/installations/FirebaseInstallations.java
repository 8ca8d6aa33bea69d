// Stand-in for the Firebase SDK's com.google.firebase.installations.FirebaseInstallations: an id
// for this app install, made on the device once per process, and auth tokens issued for it.
package com.google.firebase.installations;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstallations {
    private static FirebaseInstallations sInstance;

    private final String mId;
    private InstallationTokenResult mToken;

    private FirebaseInstallations() {
        mId = UUID.randomUUID().toString().replace("-", "");
    }

    /** Needs the default FirebaseApp, as the SDK does. */
    public static synchronized FirebaseInstallations getInstance() {
        FirebaseApp.getInstance();
        if (sInstance == null) {
            sInstance = new FirebaseInstallations();
        }
        return sInstance;
    }

    public Task<String> getId() {
        return Tasks.forResult(mId);
    }

    /** A token is made on first call and again when forceRefresh is set. */
    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (mToken == null || forceRefresh) {
            long issuedAt = System.currentTimeMillis();
            mToken = new InstallationTokenResult(mId + "." + Long.toHexString(issuedAt));
            Log.i("FirebaseInstallations", "token issued for " + mId);
        }
        return Tasks.forResult(mToken);
    }
}
