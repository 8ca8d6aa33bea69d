/*
 * Every ad call looks up the adapter registered as "nf_ad" again through adapter(), so an adapter
 * added or replaced later is used on the next call. The String overloads parse JSON into an
 * AdParam and then take the same path as the AdParam overloads. The positioned showAd borrows a
 * pooled AdParam and returns it to the pool once showConfigAd returns, so the adapter must not
 * keep that object. Scene lookups go through getSceneMap, which fills mSceneMap on its first
 * successful read.
 */
package com.nf.ad;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.util.TypeUtils;
import com.nf.ad.data.AdParam;
import com.nf.ad.data.NFAdSceneParam;
import com.nf.entry.GameEntry;
import com.nf.util.debug.NFDebug;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes the game's ad calls to the registered ad adapter ("nf_ad"). Without one, calls are logged
 * and checks answer false. Also holds the ad scenes of the "AdScene" config.
 */
public class AdManager {
    private static final String TAG = "nf_common";

    /**
     * Stays null until a config with an "AdScene" object is seen; once built it is never rebuilt,
     * so later config changes do not reach it.
     */
    protected Map<String, NFAdSceneParam> mSceneMap;

    /**
     * Used in log lines and analytics labels; a number without a name falls back to "AdType_" plus
     * the number, e.g. 5 gives "AdType_5".
     */
    public static String getAdTypeName(int adType) {
        switch (adType) {
            case 1:
                return "Banner_Top";
            case 2:
                return "Banner_Bottom";
            case 3:
                return "Interstitial";
            case 4:
                return "Video";
            case 7:
                return "Splash";
            case 8:
                return "Banner_Native";
            case 9:
                return "Banner_Native_Top";
            case 12:
                return "Video_Interstitial";
            case 14:
                return "Interstitial_Graphic";
            case 15:
                return "StarFavorSplash";
            case 16:
                return "Banner_Collapsible";
            case 17:
                return "Banner_Collapsible_Top";
            default:
                return "AdType_" + adType;
        }
    }

    public AdBase getAdBase() {
        return GameEntry.Adapter().getAdBase("nf_ad");
    }

    /**
     * Shared lookup for every routing method: with no adapter it logs a warning and returns null
     * so the caller skips the call, e.g. closeAd(3) logs "closeAd no ad adapter,
     * type=Interstitial".
     */
    private AdBase adapter(String action, int adType) {
        AdBase adBase = getAdBase();
        if (adBase == null) {
            NFDebug.LogW(TAG, action, " no ad adapter, type=", getAdTypeName(adType));
        }
        return adBase;
    }

    public void onLoadAd(int adType, String placeId) {
        AdBase adBase = adapter("onLoadAd", adType);
        if (adBase != null) {
            adBase.onLoadAD(adType, placeId);
        }
    }

    public boolean checkAd(int adType, String placeId) {
        AdBase adBase = adapter("checkAd", adType);
        // The && short-circuits, so a missing adapter answers false without calling into it.
        return adBase != null && adBase.checkAD(adType, placeId);
    }

    public void showAd(int adType, String placeId) {
        AdBase adBase = adapter("showAd", adType);
        if (adBase != null) {
            adBase.showAd(adType, placeId);
        }
    }

    /**
     * A show at a position goes as a config ad with that position.
     */
    public void showAd(int adType, String placeId, int px, int py) {
        AdParam adParam = AdParam.Create();
        adParam.mType = adType;
        adParam.mCpPlaceId = placeId;
        adParam.mPosX = px;
        adParam.mPosY = py;
        showConfigAd(adParam);
        // Only safe because showConfigAd has returned; the next Create may hand this same object
        // out with every field reset.
        adParam.Recycle();
    }

    public void closeAd(int adType) {
        AdBase adBase = adapter("closeAd", adType);
        if (adBase != null) {
            adBase.closeAd(adType);
        }
    }

    public void showConfigAd(AdParam adParam) {
        AdBase adBase = adapter("showConfigAd", adParam.mType);
        if (adBase != null) {
            adBase.showConfigAd(adParam);
        }
    }

    public void closeConfigAd(AdParam adParam) {
        AdBase adBase = adapter("closeConfigAd", adParam.mType);
        if (adBase != null) {
            adBase.closeConfigAd(adParam);
        }
    }

    public void onLoadConfigAd(AdParam adParam) {
        AdBase adBase = adapter("onLoadConfigAd", adParam.mType);
        if (adBase != null) {
            adBase.onLoadConfigAd(adParam);
        }
    }

    public boolean checkConfigAd(AdParam adParam) {
        AdBase adBase = adapter("checkConfigAd", adParam.mType);
        return adBase != null && adBase.checkConfigAd(adParam);
    }

    /**
     * The JSON forms carry the AdParam fields by name (mType, mCpPlaceId, mValue, mPosX ...).
     */
    public void showConfigAd(String json) {
        // Fields absent from the JSON keep AdParam's initial values ("" for mCpPlaceId, 0 for the
        // ints).
        showConfigAd(JSON.parseObject(json, AdParam.class));
    }

    public void closeConfigAd(String json) {
        closeConfigAd(JSON.parseObject(json, AdParam.class));
    }

    public void onLoadConfigAd(String json) {
        onLoadConfigAd(JSON.parseObject(json, AdParam.class));
    }

    public boolean checkConfigAd(String json) {
        return checkConfigAd(JSON.parseObject(json, AdParam.class));
    }

    /**
     * Scene id to scene, read once from the "AdScene" config; null without config.
     */
    public Map<String, NFAdSceneParam> getSceneMap() {
        // When the config has no "AdScene" object, the map stays null and the read is tried again
        // on the next call.
        if (mSceneMap == null && GameEntry.ConfigService().GetConfig() != null) {
            JSONObject scenes = GameEntry.ConfigService().GetConfig().getJSONObject("AdScene");
            if (scenes != null) {
                mSceneMap = new LinkedHashMap<>();
                for (Map.Entry<String, Object> entry : scenes.entrySet()) {
                    // Each value is converted to NFAdSceneParam through its "Value" and "Type"
                    // names; LinkedHashMap keeps the config's scene order.
                    mSceneMap.put(entry.getKey(), TypeUtils.cast(entry.getValue(), NFAdSceneParam.class));
                }
            }
        }
        return mSceneMap;
    }

    public NFAdSceneParam getParamIdx(String scene) {
        Map<String, NFAdSceneParam> sceneMap = getSceneMap();
        // An unknown scene or an absent config both give null.
        return sceneMap != null ? sceneMap.get(scene) : null;
    }
}
