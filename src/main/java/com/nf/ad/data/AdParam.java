package com.nf.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;
import com.nf.pool.ObjectPool;

/**
 * A config ad request: type, CP place id, value and position/size. Pooled: Create takes one from
 * the pool with every field reset, Recycle gives it back.
 */
public class AdParam {
    @JSONField(name = "mType")
    public int mType;

    @JSONField(name = "mCpPlaceId")
    public String mCpPlaceId = "";

    @JSONField(name = "mValue")
    public int mValue;

    @JSONField(name = "mPosX")
    public int mPosX;

    @JSONField(name = "mPosY")
    public int mPosY;

    @JSONField(name = "mWidth")
    public int mWidth;

    @JSONField(name = "mHeight")
    public int mHeight;

    public static AdParam Create() {
        AdParam adParam = ObjectPool.obtain(AdParam.class);
        if (adParam == null) {
            adParam = new AdParam();
        }
        adParam.mType = 0;
        adParam.mCpPlaceId = "";
        adParam.mValue = 0;
        adParam.mPosX = 0;
        adParam.mPosY = 0;
        adParam.mWidth = 0;
        adParam.mHeight = 0;
        return adParam;
    }

    public void Recycle() {
        ObjectPool.recycle(this);
    }
}
