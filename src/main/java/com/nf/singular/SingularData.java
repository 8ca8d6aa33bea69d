package com.nf.singular;

import com.nf.pool.ObjectPool;
import com.singular.sdk.SingularAdData;

/**
 * One ad revenue report for Singular. Instances are pooled: Create takes one from the pool,
 * recycle hands it back, so it must not be used after recycling.
 */
public class SingularData {
    private SingularAdData mAdData;

    public static SingularData Create() {
        return ObjectPool.obtain(SingularData.class);
    }

    public void setSingularAdData(String adPlatform, String currency, double revenue) {
        mAdData = new SingularAdData(adPlatform, currency, revenue);
    }

    public SingularAdData GetSingularAdData() {
        return mAdData;
    }

    public void withAdUnitId(String adUnitId) {
        mAdData.withAdUnitId(adUnitId);
    }

    public void withAdGroupId(String adGroupId) {
        mAdData.withAdGroupId(adGroupId);
    }

    public void withNetworkName(String networkName) {
        mAdData.withNetworkName(networkName);
    }

    public void withAdType(String adType) {
        mAdData.withAdType(adType);
    }

    public void withImpressionId(String impressionId) {
        mAdData.withImpressionId(impressionId);
    }

    public void withPlacementId(String placementId) {
        mAdData.withPlacementId(placementId);
    }

    public void withAdPlacementName(String adPlacementName) {
        mAdData.withAdPlacementName(adPlacementName);
    }

    public void recycle() {
        mAdData = null;
        ObjectPool.recycle(this);
    }
}
