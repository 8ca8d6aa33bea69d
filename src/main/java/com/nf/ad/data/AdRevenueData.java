package com.nf.ad.data;

import com.nf.analytics.model.AnalyticsModel;

/**
 * One paid ad impression, handed to the analytics adapters as an AnalyticsModel of type
 * "AdRevenue".
 */
public class AdRevenueData extends AnalyticsModel {
    public String adPlatform;
    public String currency;
    public double revenue;
    public String adUnitId;
    public String adGroupId;
    public String networkName;
    public String adType;
    public String impressionId;
    public String placementId;
    public String adPlacementName;

    public AdRevenueData() {
        eventType = "AdRevenue";
    }
}
