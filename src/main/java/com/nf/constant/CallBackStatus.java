package com.nf.constant;

/**
 * Callback results. intValue() is the number sent to the game (AdInfo.mStatus, NFPayData.mStatus):
 * 1 success, 2 failed, 8 ad shown, 9 ad clicked, 15 closed ...
 */
public enum CallBackStatus {
    CALL_SUCCESS(1),
    CALL_FAILED(2),
    CALL_SURE(3),
    CALL_CANCEL(4),
    CALL_GO(5),
    CALL_LOAD_FAILED(6),
    CALL_ERROR(7),
    CALL_AD_SHOW(8),
    CALL_AD_CLICK(9),
    CALL_AD_LOADED(10),
    CALL_START(11),
    CALL_UPDATE(12),
    CALL_INVALID(13),
    CALL_SKIPPED(14),
    CALL_CLOSE(15),
    CALL_REQUEST_SHOW(16),
    CALL_Revenue(17),
    CALL_AD_IMPRESSION(18),
    CALL_AD_START_LOAD(19),
    CALL_AD_COMPLETED(20),
    CALL_AD_DISPLAY_FAILED(21),
    CALL_AD_SHOWED(22);

    private final int mValue;

    CallBackStatus(int value) {
        mValue = value;
    }

    public int intValue() {
        return mValue;
    }
}
