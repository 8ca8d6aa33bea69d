package com.nf.admob.util;

import android.content.Context;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.JSONObject;
import com.nf.util.NFSetting;
import com.nf.util.NFString;
import com.nf.util.debug.NFDebug;

/**
 * PAM ad mediation data, sent by remote config under Remote_PAM_Ad_Mediation_android. The last
 * JSON received is kept in the settings store, so it is known at the next start before remote
 * config answers.
 */
public class PAMParseData {
    private static final String TAG = "nf_admob";
    private static final String KEY_DATA = "pam_mediation_data";

    private JSONObject mData;

    /**
     * Loads the data saved by an earlier serializationJsonToObject.
     */
    public void initializeLocalPreferences(Context context) {
        String localData = NFSetting.GetString(KEY_DATA);
        if (!NFString.IsNullOrEmpty(localData)) {
            mData = parse(localData);
        }
    }

    /**
     * Parses the remote JSON; valid data replaces the current data and is saved locally. Empty or
     * invalid JSON leaves both unchanged.
     */
    public void serializationJsonToObject(String json) {
        if (NFString.IsNullOrEmpty(json)) {
            return;
        }
        JSONObject data = parse(json);
        if (data == null) {
            return;
        }
        mData = data;
        NFSetting.SetString(KEY_DATA, json);
        NFDebug.LogD(TAG, "PAM data: ", json);
    }

    public JSONObject getData() {
        return mData;
    }

    private JSONObject parse(String json) {
        try {
            return JSON.parseObject(json);
        } catch (JSONException e) {
            NFDebug.LogE(TAG, e);
            return null;
        }
    }
}
