package com.nf.ad.base;

import com.nf.ad.data.AdParam;
import com.nf.adapter.NFBaseAdapter;
import com.nf.util.debug.NFDebug;

/**
 * Base of an ad network adapter: the calls AdManager routes to it. A network adapter overrides
 * them; here they only log that the network does not serve them.
 */
public class AdSimpleBase extends NFBaseAdapter {

    private void unsupported(String action, int adType) {
        NFDebug.LogW("nf_common", getLibName(), " does not serve ", action + " type=" + adType);
    }

    public void showAd(int adType, String placeId) {
        unsupported("showAd", adType);
    }

    public void closeAd(int adType) {
        unsupported("closeAd", adType);
    }

    public boolean checkAD(int adType, String placeId) {
        unsupported("checkAD", adType);
        return false;
    }

    public void onLoadAD(int adType, String placeId) {
        unsupported("onLoadAD", adType);
    }

    public void showConfigAd(AdParam adParam) {
        unsupported("showConfigAd", adParam.mType);
    }

    public void closeConfigAd(AdParam adParam) {
        unsupported("closeConfigAd", adParam.mType);
    }

    public boolean checkConfigAd(AdParam adParam) {
        unsupported("checkConfigAd", adParam.mType);
        return false;
    }

    public void onLoadConfigAd(AdParam adParam) {
        unsupported("onLoadConfigAd", adParam.mType);
    }
}
