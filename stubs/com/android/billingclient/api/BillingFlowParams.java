// Stand-in for Play Billing's com.android.billingclient.api.BillingFlowParams: what one purchase
// flow buys, given as product details or as an older SkuDetails.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final SkuDetails mSkuDetails;
    final List<ProductDetailsParams> mProductDetailsParamsList;

    private BillingFlowParams(SkuDetails skuDetails, List<ProductDetailsParams> productDetailsParamsList) {
        mSkuDetails = skuDetails;
        mProductDetailsParamsList = productDetailsParamsList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails mSkuDetails;
        private List<ProductDetailsParams> mProductDetailsParamsList;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mSkuDetails = skuDetails;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            mProductDetailsParamsList = productDetailsParamsList;
            return this;
        }

        /**
         * This stub builds with no products given; Play Billing's build throws
         * IllegalArgumentException when no product details are set.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(mSkuDetails, mProductDetailsParamsList);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails mProductDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            mProductDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails mProductDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                mProductDetails = productDetails;
                return this;
            }

            /** Each product here has one offer, so the token chooses nothing. */
            public Builder setOfferToken(String offerToken) {
                return this;
            }

            /**
             * Play Billing's build rejects a null ProductDetails and a subscription without an
             * offer token; this stub does not.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(mProductDetails);
            }
        }
    }
}
