package com.firebase.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import t8.t_2;

import util.Logger;

/**
 * Firebase Cloud Messaging entry point. Every received message is reported as an analytics event,
 * and a notification may be built from the data payload.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle data = remoteMessage.a;
        Logger.log("nf_fcm_lib", "Service From: " + data.getString("from"));

        // Log the data payload.
        Logger.log("nf_fcm_lib", "Message data payload: " + remoteMessage.getData());
        NFBundle nfBundle = NFBundle.create("nf_name", "push_front");
        nfBundle.libName = "nf_fcm_lib";
        // FirebaseManager.onEvent handles the "LogEvent_NFBundle" type by cloning nfBundle's
        // bundle and logging it.
        NFNotification.PushData("Firebase_onEvent", "LogEvent_NFBundle", "nf_fcm_lib", nfBundle);

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() == null && t_2.l(data)) {
            // A notification is built from the data bundle only when none is attached and
            // t_2.l(data) is true, so the read below can see it.
            remoteMessage.c = new RemoteMessage.a_2(new t_2(data));
        }
        RemoteMessage.a_2 notification = remoteMessage.getNotification();
        // This stays null when the payload gives no notification.
        if (notification != null) {
            Logger.log("nf_fcm_lib", "Message Notification Body: " + notification.a);
        }


    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    @Override
    public final void onNewToken(String token) {
        Logger.log("nf_fcm_lib", "Refreshed token: " + token);
    }

}
