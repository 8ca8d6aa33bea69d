package com.firebase.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import java.util.Map;

import com.nf.util.debug.NFDebug;

/**
 * Firebase Cloud Messaging entry point. Every received message is reported as an analytics event.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        NFDebug.LogD("nf_fcm_lib", "Service From: " + remoteMessage.getFrom());

        // Log the data payload.
        NFDebug.LogD("nf_fcm_lib", "Message data payload: " + data);
        NFBundle nfBundle = NFBundle.Create("nf_name", "push_front");
        nfBundle.libName = "nf_fcm_lib";
        // FirebaseManager.onEvent handles the "LogEvent_NFBundle" type by cloning nfBundle's
        // bundle and logging it.
        NFNotification.PushData("Firebase_onEvent", "LogEvent_NFBundle", "nf_fcm_lib", nfBundle);

        // Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // This stays null when the payload gives no notification.
        if (notification != null) {
            NFDebug.LogD("nf_fcm_lib", "Message Notification Body: " + notification.getBody());
        }


    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    @Override
    public final void onNewToken(String token) {
        NFDebug.LogD("nf_fcm_lib", "Refreshed token: " + token);
    }

}
