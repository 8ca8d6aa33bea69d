// Stand-in for the Singular SDK's SingularAdData: one ad revenue report, kept as named values;
// toString gives them as JSON.
package com.singular.sdk;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects one ad revenue report as named values in insertion order; each with-setter sets its key
 * and returns this object for chaining.
 */
public class SingularAdData {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public SingularAdData(String adPlatform, String currency, double revenue) {
        values.put("ad_platform", adPlatform);
        values.put("ad_currency", currency);
        values.put("ad_revenue", revenue);
    }

    public SingularAdData withAdUnitId(String adUnitId) {
        values.put("ad_unit_id", adUnitId);
        return this;
    }

    public SingularAdData withAdGroupId(String adGroupId) {
        values.put("ad_group_id", adGroupId);
        return this;
    }

    public SingularAdData withNetworkName(String networkName) {
        values.put("ad_mediation_network", networkName);
        return this;
    }

    public SingularAdData withAdType(String adType) {
        values.put("ad_type", adType);
        return this;
    }

    public SingularAdData withImpressionId(String impressionId) {
        values.put("ad_impression_id", impressionId);
        return this;
    }

    public SingularAdData withPlacementId(String placementId) {
        values.put("ad_placement_id", placementId);
        return this;
    }

    public SingularAdData withAdPlacementName(String adPlacementName) {
        values.put("ad_placement_name", adPlacementName);
        return this;
    }

    @Override
    public String toString() {
        return new JSONObject(values).toString();
    }
}
