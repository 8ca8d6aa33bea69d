package com.nf.admob.util;

import android.content.Context;

import com.alibaba.fastjson2.JSON;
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

    /**
     * Logs the data saved by an earlier serializationJsonToObject.
     */
    public void initializeLocalPreferences(Context context) {
        String localData = NFSetting.GetString(KEY_DATA);
        if (!NFString.IsNullOrEmpty(localData)) {
            NFDebug.LogD(TAG, "PAM local data: ", localData);
        }
    }

    /**
     * Valid remote JSON replaces the saved data. Empty or invalid JSON leaves it unchanged.
     */
    public void serializationJsonToObject(String json) {
        if (!JSON.isValidObject(json)) {
            return;
        }
        NFSetting.SetString(KEY_DATA, json);
        NFDebug.LogD(TAG, "PAM data: ", json);
    }
}
