package com.nf.ad;

/**
 * Status of an ad object. The order is that of the old int statuses (0 None ... 3 Close).
 */
public enum AdsStatus {
    Ad_None,
    Ad_Ready,
    Ad_Show,
    Ad_Close,
    Ad_Failed,
    Ad_Try,
    Ad_Click
}
