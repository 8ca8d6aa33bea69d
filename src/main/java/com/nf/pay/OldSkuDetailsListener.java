package com.nf.pay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import u8.PayCallback;

import wa.DebugLog;

public final class OldSkuDetailsListener implements SkuDetailsResponseListener {
    public final GooglePayService service;
    public final String skuType;

    public OldSkuDetailsListener(GooglePayService service, String skuType) {
        this.service = service;
        this.skuType = skuType;
    }

    @Override
    public final void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
        if (DebugLog.enabled) {
            DebugLog.debug("nf_google_pay_lib", "Old query results :", billingResult.toString());
        }
        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            GooglePayService.logPayFailure(1, billingResult);
            return;
        }
        GooglePayService service = this.service;
        if (list.isEmpty()) {
            DebugLog.info("nf_google_pay_lib", "onQuerySuccess_old list is null ");
        }
        service.billingApiVersion = "5.x.x";
        NFPayList payList = new NFPayList();
        payList.mType = 1;
        DebugLog.verbose("nf_google_pay_lib", "old api skuType:", this.skuType, "Number of products list.size:" + DebugLog.intText(list.size()));
        for (int i = 0; i < list.size(); i++) {
            SkuDetails skuDetails = list.get(i);
            NFPayData payData = service.findPayData(skuDetails.getSku());
            if (payData != null) {
                if (!payData.mProductId.equals(skuDetails.getSku())) {
                    DebugLog.exception("nf_google_pay_lib", new Exception("old ProductId=" + payData.mProductId + ",details.getSku()=" + skuDetails.getSku()));
                }
                payData.mProductId = skuDetails.getSku();
                payData.mPrice = skuDetails.getPrice();
                payData.mPriceAmountMicros = skuDetails.getPriceAmountMicros();
                payData.mPriceCurrencyCode = skuDetails.getPriceCurrencyCode();
                payList.addData(payData);
                service.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                DebugLog.debug("nf_google_pay_lib", "old api =", DebugLog.describe(payData));
            }
        }
        if (payList.size() >= 1) {
            PayCallback callback = service.payCallback;
            if (callback != null) {
                callback.onPayList(payList);
            }
        }
    }
}
