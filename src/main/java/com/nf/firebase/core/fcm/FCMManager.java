/*
 * Sets up Firebase Cloud Messaging for the game and reports notification taps. Init asks for the
 * notification permission on Android 13 and up, enables automatic FCM initialization, builds the
 * notification channel on a worker thread, optionally fetches and stores the registration token
 * and subscribes to one topic. Results of the token and topic requests arrive later in completion
 * listeners that only log or save. When the host delivers a new intent, the adapter checks whether
 * it came from a push and, if so, sends a push-clicked tracking event.
 */
package com.nf.firebase.core.fcm;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.nf.adapter.NFBaseAdapter;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.pool.thread.NFThreadPool;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;
import com.nf.util.debug.NFDebug;

public class FCMManager extends NFBaseAdapter {
    private static FCMManager mFCMManagerInstance;

    /**
     * Init
     */
    public static void Init() {
        getInstance().initActivity(false);
    }

    /**
     * Init
     * @param withToken Whether to fetch the FCM registration token
     */
    public static void Init(boolean withToken) {
        getInstance().initActivity(withToken);
    }
    public static FCMManager getInstance() {
        if(mFCMManagerInstance == null) {
            mFCMManagerInstance = new FCMManager();
            // Registration happens only on first creation, so repeated getInstance calls never add
            // the adapter twice.
            GameEntry.Adapter().addAdapters("nf_fcm", mFCMManagerInstance);
        }
        return mFCMManagerInstance;
    }

    public FCMManager() {
        super();
        logVersionName("nf_firebase_cloud_messaging", "com.nf.firebase.core.fcm.BuildConfig");
    }

    /**
     * Nothing here guards against repeated calls: each Init reruns every step, including a new
     * permission request, channel creation and topic subscription.
     */
    protected void initActivity(boolean withToken) {
        askNotificationPermission();
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        NFThreadPool.Submit("FirebaseMessaging init", () -> {
            // Runs off the calling thread; the method reads getActivity itself and returns early
            // if no activity is set.
            createNotificationChannel();
        });
        if(withToken) getToken();
        //subscribe topic
        subscribeTopics();
    }

    private void createNotificationChannel() {
        // Create channel to show notifications. Channels exist from Android O (API 26) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getActivity() == null) return;
            String channelId  = getActivity().getString(R.string.default_notification_channel_id);
            String channelName = getActivity().getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getActivity().getSystemService(NotificationManager.class);
            // IMPORTANCE_LOW lets notifications on this channel show without making a sound.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }
    }

    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (getActivity() == null) return;
            GameEntry.Permission().needPermission(Manifest.permission.POST_NOTIFICATIONS, isGranted -> {
            });
        }
    }

    public void sendUpstream() {
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        int nextPushId = 0;
        firebaseMessaging.send(new RemoteMessage.Builder("YOUR_SENDER_ID@fcm.googleapis.com")
            .setMessageId(Integer.toString(nextPushId))
            .addData("my_message", "Hello World")
            .addData("my_action","SAY_HELLO")
            .build());
    }

	private void subscribeTopics() {
        FirebaseMessaging.getInstance().subscribeToTopic("weather")
            .addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    String msg = "Subscribed";
                    if (!task.isSuccessful()) {
                        msg = "Subscribe failed";
                    }
                    NFDebug.LogD("nf_firebase_cloud_messaging", msg);
                }
            });
    }

    public void getToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    // On failure the previously saved token, if any, stays in NFSetting untouched.
                    NFDebug.LogW("FirebaseM=" + "Fetching FCM registration token failed" + task.getException());
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                // Log and save
                NFDebug.LogD("nf_firebase_cloud_messaging", "FirebaseM=" + token);
                // Each successful fetch overwrites the value stored under the FirebaseToken key.
                NFSetting.SetString("FirebaseToken", token);
            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        final Bundle extras = intent.getExtras();
        // An FCM notification tap launches the activity with the message fields as extras, so the
        // presence of google.message_id marks the intent as push-opened; a null extras bundle
        // counts as not a push.
        handlePushData((extras != null && extras.containsKey("google.message_id")));
    }
    @Override
    public void handlePushData(boolean isPush) {
        if(isPush) {
            //Do push track
            NFBundle data = NFBundle.Create(ParamValues.d_str_name, ParamValues.push_clicked);
            // Tracks the tap under FirebaseEvent with source nf_fcm and a name parameter set to
            // push_clicked.
            GameEntry.Event().pushTrackNBundle(EventTrack.FirebaseEvent, "nf_fcm", data);
        }
    }
}
