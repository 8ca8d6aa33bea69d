package com.nf.pay;

/**
 * Receives the results of a pay adapter.
 */
public interface PayListener {
    /**
     * The store details of the configured products, or the valid subscriptions.
     */
    void onPaymentDataList(NFPayList payDatas);

    /**
     * The result of one purchase.
     */
    void onPaymentReturnData(NFPayData payData);

    /**
     * An owned purchase found again (e.g. on start).
     */
    void onRecheckReturnData(NFPayData payData);
}
