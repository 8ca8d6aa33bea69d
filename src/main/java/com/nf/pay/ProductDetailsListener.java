/*
 * Handles the answer of the product-details query for one product type. It copies store prices
 * into the configured NFPayData entries and caches each ProductDetails by product id for
 * startPurchase. Subscriptions take their price from the first pricing phase of the first offer
 * and one-time products from their one-time offer; a product with missing offer data keeps its
 * earlier price. Matching entries go to payCallback as one list of type 1, and a non-OK answer is
 * only logged with tag 1.
 */
package com.nf.pay;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import com.nf.util.debug.NFDebug;

public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final GooglePayService service;
    public final String skuType;

    public ProductDetailsListener(GooglePayService service, String skuType) {
        this.service = service;
        this.skuType = skuType;
    }

    @Override
    public final void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_google_pay_lib", "New query results:", billingResult.toString());
        }
        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            GooglePayService.logPayFailure(1, billingResult);
            return;
        }
        if (list.isEmpty()) {
            NFDebug.LogI("nf_google_pay_lib", "onQuerySuccess list is null ");
        }
        NFPayList payList = new NFPayList();
        payList.mType = 1;
        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_google_pay_lib", "skuType:", this.skuType, "Number of products list.size:" + NFDebug.LogStr(list.size()));
        }
        for (int i = 0; i < list.size(); i++) {
            ProductDetails productDetails = list.get(i);
            NFPayData payData = service.findPayData(productDetails.getProductId());
            if (payData != null) {
                if (!payData.mProductId.equals(productDetails.getProductId())) {
                    NFDebug.LogE("nf_google_pay_lib", new Exception("ProductId=" + payData.mProductId + ",details.getSku()=" + productDetails.getProductId()));
                }
                payData.mProductId = productDetails.getProductId();
                if ("subs".equals(this.skuType)) {
                    if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                        // Only phase 0 of offer 0 is read, so later phases of that offer and any
                        // other offers are ignored for the displayed price.
                        payData.mPrice = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        payData.mPriceAmountMicros = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                        payData.mPriceCurrencyCode = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                    }
                } else {
                    // A skuType other than "subs" and "inapp" leaves the price fields unchanged
                    // but still adds the entry.
                    if ("inapp".equals(this.skuType)) {
                        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                            payData.mPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            payData.mPriceAmountMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                            payData.mPriceCurrencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                        }
                    }
                }
                // Entries are added and cached even when no price could be read, so startPurchase
                // can still launch them.
                payList.addData(payData);
                service.productDetailsMap.put(productDetails.getProductId(), productDetails);
                NFDebug.LogI("nf_google_pay_lib", NFDebug.LogStr(payData));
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
