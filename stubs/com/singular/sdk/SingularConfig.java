// Stand-in for the Singular SDK's SingularConfig: keeps the key, secret, global properties and
// handlers it is given, for Singular.init and a caller to read.
package com.singular.sdk;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public class SingularConfig {
    public final String apiKey;
    public final String secret;
    public final Map<String, String> globalProperties = new LinkedHashMap<>();
    public SingularDeviceAttributionHandler deviceAttributionHandler;
    public Intent linkIntent;
    public SingularLinkHandler linkHandler;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withGlobalProperty(String key, String value, boolean overrideExisting) {
        if (overrideExisting || !globalProperties.containsKey(key)) {
            globalProperties.put(key, value);
        }
        return this;
    }

    public SingularConfig withSingularDeviceAttribution(SingularDeviceAttributionHandler handler) {
        deviceAttributionHandler = handler;
        return this;
    }

    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler, long shortLinkResolveTimeout) {
        this.linkIntent = intent;
        this.linkHandler = handler;
        return this;
    }

    /** This stand-in collects no device ids. */
    public SingularConfig withOAIDCollection() {
        return this;
    }
}
