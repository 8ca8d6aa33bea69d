/*
 * Payload describing an ad event for listeners, taken from and returned to ObjectPool. Create
 * takes a pooled instance or makes a new one and resets the string fields, and the three-argument
 * Create also sets type, status and place id. Callers hand it back through Recycle or ToRecycle
 * once done.
 */
package com.nf.ad;

import com.nf.model.ModelBase;

import com.nf.pool.ObjectPool;

import com.alibaba.fastjson2.annotation.JSONField;

public class AdInfo extends ModelBase {
    @JSONField(name = "mType")
    public int mType;

    @JSONField(name = "mStatus")
    public int mStatus;

    @JSONField(name = "mPlaceId")
    public String mPlaceId;

    //广告信息
    //广告来源
    @JSONField(name = "adSourceName")
    public String adSourceName;

    //广告单元ID
    @JSONField(name = "adUnitId")
    public String adUnitId;

    //广告来源ID
    @JSONField(name = "adSourceId")
    public String adSourceId;

    //ecpm价格
    @JSONField(name = "ecpm")
    public String ecpm;

    //填充失败信息
    @JSONField(name = "mErrorCode")
    public String mErrorCode;

    @JSONField(name = "mErrorMessage")
    public String mErrorMessage;

    //网络请求ID
    @JSONField(name = "mNetWorkId")
    public String mNetWorkId;

    @JSONField(name = "mAdPlatform")
    public transient String mAdPlatform;

    @JSONField(name = "mFormat")
    public transient String mFormat;

    @JSONField(name = "mIsReady")
    public transient boolean mIsReady;

    @JSONField(name = "mPrecisionType")
    public transient int mPrecisionType = 0;

    @JSONField(name = "mRevenue")
    public transient double mRevenue = 0;

    public AdInfo()
    {

    }

    public static AdInfo Create() {

        AdInfo adInfo = ObjectPool.obtain(AdInfo.class);
        if (adInfo == null) {
            adInfo = new AdInfo();
        }
        // Only the string fields are reset here; mType, mStatus, mPlaceId and the transient fields
        // keep whatever an instance handed back by ObjectPool.obtain still held.
        adInfo.ecpm = "0";
        adInfo.adSourceName = "";
        adInfo.adUnitId = "";
        adInfo.adSourceId = "";
        adInfo.mErrorCode = "";
        adInfo.mErrorMessage = "";
        adInfo.mNetWorkId = "";

        return adInfo;
    }

    public static void Recycle(AdInfo info) {
        ObjectPool.recycle(info);
    }

    /**
     * Sets the three identity fields that Create leaves alone, e.g. the failure path passes the
     * CALL_FAILED value as status.
     */
    public static AdInfo Create(int type, int status, String placeId) {
        AdInfo adInfo = Create();
        adInfo.mType = type;
        adInfo.mStatus = status;
        adInfo.mPlaceId = placeId;
        return adInfo;
    }

    public void ToRecycle() {
        ObjectPool.recycle(this);
    }

    /**
     * Does nothing, so resetting fields is left to Create and to callers.
     */
    @Override
    public void Clear() {

    }
}
