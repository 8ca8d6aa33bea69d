// Stand-in for the Firebase SDK's com.google.firebase.messaging.FirebaseMessaging. No server: the
// registration token is made on the device from the installation id, topic subscriptions are kept
// and logged, upstream messages logged, and every call completes at once.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging sInstance;

    public final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public void setAutoInitEnabled(boolean enable) {
        Log.i(TAG, "setAutoInitEnabled " + enable);
    }

    /** The token is the installation id with the sender scope the SDK uses ("FCM"). */
    public Task<String> getToken() {
        String id = FirebaseInstallations.getInstance().getId().getResult();
        return Tasks.forResult(id + ":FCM");
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i(TAG, "subscribeToTopic " + topic);
        return Tasks.forResult(null);
    }

    public void send(RemoteMessage message) {
        Log.i(TAG, "send data " + message.getData());
    }
}
