/*
 * Tests push messaging as the app wires it: FCM starts from the remote-config callback, asks for
 * the notification permission, creates the default channel off the main thread, subscribes a topic
 * and stores the token. A message delivered to the messaging service is logged to analytics and
 * the debug log, and reopening the activity with a message id counts as a push click.
 */
package com.nf.firebase.core.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.firebase.fcm.MyFirebaseMessagingService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nf.CallBreakThree.R;
import com.nf.base.BaseAppActivity;
import com.nf.firebase.FirebaseManager;
import com.nf.util.NFSetting;
import com.nf.util.debug.NFDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FCMManagerTest {

    @Test
    public void initSetsUpMessagingAndPushesAreTracked() throws Exception {
        ActivityController<BaseAppActivity> host = Robolectric.buildActivity(BaseAppActivity.class).setup();
        BaseAppActivity activity = host.get();
        // As AppActivity does: FCM starts once remote config is delivered.
        FirebaseManager.Init(R.xml.remote_config_defaults, data -> FCMManager.Init(true));
        // Runs the posted config delivery, which calls FCMManager.Init and requests the
        // permission.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        NotificationChannel channel = null;
        // Polls every 100 ms for up to five seconds (50 tries), stopping as soon as the channel
        // exists.
        for (int i = 0; i < 50 && channel == null; i++) { // made on a pool thread
            Thread.sleep(100);
            channel = manager.getNotificationChannel("fcm_default_channel");
        }
        assertNotNull(channel);
        assertEquals("Notifications", channel.getName().toString());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("weather"));
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertFalse(token.isEmpty());
        assertEquals(token, NFSetting.GetString("FirebaseToken"));

        // A message arrives at the messaging service.
        NFDebug.SetDebug(true);
        FirebaseAnalytics analytics = FirebaseManager.instance.analytics;
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender").putExtra("gcm.n.body", "Table is ready").putExtra("room", "7");
        // Builds the service with the message intent and runs one start command, as the system
        // does when a message arrives.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        int i = analytics.loggedNames.indexOf("nf_fcm_lib");
        assertTrue(analytics.loggedNames.toString(), i >= 0);
        // The service logs nf_fcm_lib with nf_name push_front, an event separate from the nf_fcm
        // used for clicks.
        assertEquals("push_front", analytics.loggedParams.get(i).getString("nf_name"));
        assertTrue(ShadowLog.getLogsForTag("nf_fcm_lib").stream()
                .anyMatch(l -> l.msg.contains("Message Notification Body: Table is ready")));

        // Only an activity opened from a push counts as push_clicked.
        host.newIntent(new Intent());
        assertFalse(analytics.loggedNames.contains("nf_fcm"));
        // The google.message_id extra is what marks an intent as opened from a notification.
        host.newIntent(new Intent().putExtra("google.message_id", "m-1"));
        int j = analytics.loggedNames.indexOf("nf_fcm");
        assertTrue(analytics.loggedNames.toString(), j >= 0);
        assertEquals("push_clicked", analytics.loggedParams.get(j).getString("nf_name"));
    }
}
