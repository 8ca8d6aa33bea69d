// Stand-in for the Singular SDK (com.singular.sdk.Singular): no server. It keeps what it is given
// (the config, events, revenue and ad revenue) for a caller to read, and on init resolves a link in
// the intent handed to SingularConfig.withSingularLink.
package com.singular.sdk;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Singular {
    /** What the SDK was given: the last config, and every event, revenue and ad revenue call. */
    public static SingularConfig config;
    public static final List<String> events = new ArrayList<>();
    public static final List<String> revenues = new ArrayList<>();
    public static final List<SingularAdData> adRevenues = new ArrayList<>();
    private static boolean trackingStopped;

    public static boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        if (singularConfig.linkHandler != null && singularConfig.linkIntent != null
                && singularConfig.linkIntent.getData() != null) {
            // A link carries the deep link in _dl and the passthrough in _p; a plain link is the
            // deep link itself.
            Uri uri = singularConfig.linkIntent.getData();
            String deeplink = uri.isHierarchical() ? uri.getQueryParameter("_dl") : null;
            String passthrough = uri.isHierarchical() ? uri.getQueryParameter("_p") : null;
            singularConfig.linkHandler.onResolved(new SingularLinkParams(
                    deeplink != null ? deeplink : uri.toString(), passthrough, false));
        }
        return true;
    }

    public static boolean isAllTrackingStopped() {
        return trackingStopped;
    }

    public static void resumeAllTracking() {
        trackingStopped = false;
    }

    public static boolean event(String name) {
        events.add(name);
        return true;
    }

    public static boolean eventJSON(String name, JSONObject args) {
        events.add(name + " " + args);
        return true;
    }

    public static boolean revenue(String currency, double amount, Map<String, Object> attributes) {
        revenues.add(currency + " " + amount + " " + attributes);
        return true;
    }

    public static boolean revenue(String currency, double amount, Object purchase) {
        revenues.add(currency + " " + amount + " " + purchase);
        return true;
    }

    public static boolean customRevenue(String eventName, String currency, double amount, Map<String, Object> attributes) {
        revenues.add(eventName + " " + currency + " " + amount + " " + attributes);
        return true;
    }

    public static void adRevenue(SingularAdData data) {
        adRevenues.add(data);
    }
}
