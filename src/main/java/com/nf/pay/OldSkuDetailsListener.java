/*
 * Handles the answer of the legacy SkuDetails query that queryProductDetailsOfType starts when the
 * product-details feature is not supported. For each returned SKU that matches a configured
 * product, it copies the formatted price, micros and currency into the shared NFPayData, caches
 * the SkuDetails for startPurchase and collects the data into a list. A non-OK answer is only
 * logged with tag 1. The list reaches payCallback only when at least one product matched.
 */
package com.nf.pay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import com.nf.util.debug.NFDebug;

public final class OldSkuDetailsListener implements SkuDetailsResponseListener {
    public final GooglePayService service;
    public final String skuType;

    public OldSkuDetailsListener(GooglePayService service, String skuType) {
        this.service = service;
        this.skuType = skuType;
    }

    @Override
    public final void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_google_pay_lib", "Old query results :", billingResult.toString());
        }
        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            GooglePayService.logPayFailure(1, billingResult);
            return;
        }
        if (list.isEmpty()) {
            NFDebug.LogI("nf_google_pay_lib", "onQuerySuccess_old list is null ");
        }
        // From here on, the purchase events sent by the listener in GooglePayService carry "5.x.x"
        // as their pay_api.
        service.billingApiVersion = "5.x.x";
        NFPayList payList = new NFPayList();
        payList.mType = 1;
        NFDebug.LogD("nf_google_pay_lib", "old api skuType:", this.skuType, "Number of products list.size:" + NFDebug.LogStr(list.size()));
        for (int i = 0; i < list.size(); i++) {
            SkuDetails skuDetails = list.get(i);
            NFPayData payData = service.findPayData(skuDetails.getSku());
            if (payData != null) {
                if (!payData.mProductId.equals(skuDetails.getSku())) {
                    NFDebug.LogE("nf_google_pay_lib", new Exception("old ProductId=" + payData.mProductId + ",details.getSku()=" + skuDetails.getSku()));
                }
                payData.mProductId = skuDetails.getSku();
                payData.mPrice = skuDetails.getPrice();
                payData.mPriceAmountMicros = skuDetails.getPriceAmountMicros();
                payData.mPriceCurrencyCode = skuDetails.getPriceCurrencyCode();
                payList.addData(payData);
                // Cached by SKU so startPurchase can build the legacy billing flow for this
                // product.
                service.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                NFDebug.LogD("nf_google_pay_lib", "old api =", NFDebug.LogStr(payData));
            }
        }
        // A response that matched no configured product sends nothing to the game.
        if (payList.size() >= 1) {
            PayListener callback = service.payCallback;
            if (callback != null) {
                callback.onPaymentDataList(payList);
            }
        }
    }
}
