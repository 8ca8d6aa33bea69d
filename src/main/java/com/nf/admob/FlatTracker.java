package com.nf.admob;

import com.nf.util.debug.NFDebug;

/**
 * Flat tracking identity from the "Admob" config: the app bundle and the campaign id
 * (lib_flat_bundle, lib_flat_cid). AdmobMgr sets it up once, when both are configured.
 */
public class FlatTracker {

    public void InitData(String bundle, String cid) {
        NFDebug.LogD("nf_admob", "FlatTracker InitData bundle=", bundle, ",cid=", cid);
    }
}
