// Stand-in for Play Billing's com.android.billingclient.api.ProductDetails: a product the store
// knows, with one price. A one-time product ("inapp") has a one-time offer; a subscription
// ("subs") has one offer with one pricing phase at that price.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String mProductId;
    private final String mProductType;
    final long mPriceAmountMicros;
    final String mPriceCurrencyCode;

    ProductDetails(String productId, String productType, long priceAmountMicros, String priceCurrencyCode) {
        mProductId = productId;
        mProductType = productType;
        mPriceAmountMicros = priceAmountMicros;
        mPriceCurrencyCode = priceCurrencyCode;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductType() {
        return mProductType;
    }

    String formattedPrice() {
        return String.format(Locale.US, "%s %.2f", mPriceCurrencyCode, mPriceAmountMicros / 1000000.0);
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return "inapp".equals(mProductType) ? new OneTimePurchaseOfferDetails(this) : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return "subs".equals(mProductType) ? Collections.singletonList(new SubscriptionOfferDetails(this)) : null;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final ProductDetails mDetails;

        OneTimePurchaseOfferDetails(ProductDetails details) {
            mDetails = details;
        }

        public String getFormattedPrice() {
            return mDetails.formattedPrice();
        }

        public long getPriceAmountMicros() {
            return mDetails.mPriceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return mDetails.mPriceCurrencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final ProductDetails mDetails;

        SubscriptionOfferDetails(ProductDetails details) {
            mDetails = details;
        }

        public String getOfferToken() {
            return mDetails.mProductId + ":base";
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(Collections.singletonList(new PricingPhase(mDetails)));
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> mPricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            mPricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return mPricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final ProductDetails mDetails;

        PricingPhase(ProductDetails details) {
            mDetails = details;
        }

        public String getFormattedPrice() {
            return mDetails.formattedPrice();
        }

        public long getPriceAmountMicros() {
            return mDetails.mPriceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return mDetails.mPriceCurrencyCode;
        }
    }
}
