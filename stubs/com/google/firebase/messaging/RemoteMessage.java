// Stand-in for the Firebase SDK's com.google.firebase.messaging.RemoteMessage: a message held as the
// Bundle it arrives in. Keys "gcm.n.*" / "gcm.notification.*" carry the notification; "from",
// "google.*" and "gcm.*" keys are the envelope; the other string keys are the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a message Bundle and sorts its keys: envelope keys, string data keys returned as a fresh
 * map, and notification keys read lazily into one cached Notification.
 */
public final class RemoteMessage {
    private final Bundle mBundle;
    private Notification mNotification;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle != null ? bundle : new Bundle();
    }

    public String getFrom() {
        return mBundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mBundle.keySet()) {
            Object value = mBundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** Null unless the message carries notification keys. */
    public Notification getNotification() {
        if (mNotification == null && isNotification(mBundle)) {
            mNotification = new Notification(notificationString("body"));
        }
        return mNotification;
    }

    private static boolean isNotification(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.n.") || key.startsWith("gcm.notification.")) {
                return true;
            }
        }
        return false;
    }

    private String notificationString(String name) {
        String value = mBundle.getString("gcm.n." + name);
        return value != null ? value : mBundle.getString("gcm.notification." + name);
    }

    /**
     * Only the body is kept here, whereas the SDK's Notification also exposes fields such as the
     * title.
     */
    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }

    public static class Builder {
        private final Bundle mBundle = new Bundle();
        private final Map<String, String> mData = new HashMap<>();

        public Builder(String to) {
            mBundle.putString("google.to", to);
        }

        public Builder setMessageId(String messageId) {
            mBundle.putString("google.message_id", messageId);
            return this;
        }

        public Builder addData(String key, String value) {
            mData.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            Bundle bundle = new Bundle(mBundle);
            for (Map.Entry<String, String> entry : mData.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            return new RemoteMessage(bundle);
        }
    }
}
