// Stand-in for Play Billing's com.android.billingclient.api.BillingClient: the Play billing service,
// not rebuilt. It connects; it knows no products and answers every purchase unpaid (USER_CANCELED)
// unless a test's own call registers products (registerProduct) or marks the next purchase paid
// (setNextPurchasePaid). Like the one store on a device, it keeps for every client what was bought:
// a paid one-time product until consumed, a subscription for good; buying an owned product answers
// ITEM_ALREADY_OWNED. Answers come on the main thread. setServiceAvailable(false) makes connection
// attempts fail as disconnected; clearStore() forgets products, purchases and those settings.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    // BillingResponseCode values
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private static final Map<String, ProductDetails> sProducts = new LinkedHashMap<>();
    // purchase token -> purchase JSON
    private static final Map<String, JSONObject> sOwned = new LinkedHashMap<>();
    private static boolean sNextPurchasePaid;
    private static String sNextOrderId;
    private static boolean sServiceAvailable = true;
    private static int sPurchaseCount;

    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** Test hook: the store knows this product ("inapp" or "subs") at this price. */
    public static void registerProduct(String productId, String productType, long priceAmountMicros, String priceCurrencyCode) {
        sProducts.put(productId, new ProductDetails(productId, productType, priceAmountMicros, priceCurrencyCode));
    }

    /** Test hook: the next purchase flow is paid, with an order id made by the store. */
    public static void setNextPurchasePaid() {
        setNextPurchasePaid(null);
    }

    /** Test hook: the next purchase flow is paid with this order id (null: one made by the store). */
    public static void setNextPurchasePaid(String orderId) {
        sNextPurchasePaid = true;
        sNextOrderId = orderId;
    }

    /** Test hook: while false, connection attempts end disconnected. */
    public static void setServiceAvailable(boolean available) {
        sServiceAvailable = available;
    }

    /** Test hook: back to a store that knows nothing. */
    public static void clearStore() {
        sProducts.clear();
        sOwned.clear();
        sNextPurchasePaid = false;
        sNextOrderId = null;
        sServiceAvailable = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    private static Purchase toPurchase(JSONObject json) {
        try {
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ownedToken(String productId) {
        for (Map.Entry<String, JSONObject> entry : sOwned.entrySet()) {
            if (productId.equals(entry.getValue().optString("productId"))) {
                return entry.getKey();
            }
        }
        return null;
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(BillingClientStateListener listener) {
        mMainHandler.post(() -> {
            mReady = sServiceAvailable;
            if (mReady) {
                listener.onBillingSetupFinished(result(OK, ""));
            } else {
                listener.onBillingServiceDisconnected();
            }
        });
    }

    public void endConnection() {
        mReady = false;
    }

    /** "fff" (product details) and "subscriptions" are supported. */
    public BillingResult isFeatureSupported(String feature) {
        boolean supported = "fff".equals(feature) || "subscriptions".equals(feature);
        return result(supported ? OK : FEATURE_NOT_SUPPORTED, feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.mProductList) {
            ProductDetails details = sProducts.get(product.mProductId);
            if (details != null && details.getProductType().equals(product.mProductType)) {
                found.add(details);
            }
        }
        BillingResult answer = result(mReady ? OK : SERVICE_DISCONNECTED, "");
        mMainHandler.post(() -> listener.onProductDetailsResponse(answer, found));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.mSkusList) {
            ProductDetails details = sProducts.get(sku);
            if (details != null && details.getProductType().equals(params.mType)) {
                found.add(new SkuDetails(details));
            }
        }
        BillingResult answer = result(mReady ? OK : SERVICE_DISCONNECTED, "");
        mMainHandler.post(() -> listener.onSkuDetailsResponse(answer, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (JSONObject json : sOwned.values()) {
            ProductDetails details = sProducts.get(json.optString("productId"));
            if (details != null && details.getProductType().equals(params.mProductType)) {
                found.add(toPurchase(json));
            }
        }
        BillingResult answer = result(mReady ? OK : SERVICE_DISCONNECTED, "");
        mMainHandler.post(() -> listener.onQueryPurchasesResponse(answer, found));
    }

    /**
     * Runs the flow for the first product of the params; the outcome reaches the
     * PurchasesUpdatedListener: owned already, unpaid (the default) or paid.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return result(SERVICE_DISCONNECTED, "not connected");
        }
        ProductDetails details = params.mSkuDetails != null ? params.mSkuDetails.mDetails
                : params.mProductDetailsParamsList.get(0).mProductDetails;
        String productId = details.getProductId();
        boolean paid = sNextPurchasePaid;
        String orderId = sNextOrderId;
        sNextPurchasePaid = false;
        sNextOrderId = null;
        BillingResult answer;
        List<Purchase> purchases = null;
        if (ownedToken(productId) != null) {
            answer = result(ITEM_ALREADY_OWNED, "Item already owned: " + productId);
        } else if (!paid) {
            answer = result(USER_CANCELED, "Purchase not paid: " + productId);
        } else {
            sPurchaseCount++;
            long time = System.currentTimeMillis();
            String token = productId + "." + time + "." + sPurchaseCount;
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", orderId != null ? orderId : "GPA." + time + "-" + sPurchaseCount);
                json.put("productId", productId);
                json.put("purchaseTime", time);
                json.put("purchaseToken", token);
                json.put("purchaseState", 0);
                json.put("acknowledged", false);
                json.put("quantity", 1);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            sOwned.put(token, json);
            answer = result(OK, "");
            purchases = Collections.singletonList(toPurchase(json));
        }
        List<Purchase> update = purchases;
        mMainHandler.post(() -> mListener.onPurchasesUpdated(answer, update));
        return result(OK, "");
    }

    /** Consuming removes an owned one-time product from the store. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        JSONObject json = sOwned.get(params.mPurchaseToken);
        ProductDetails details = json == null ? null : sProducts.get(json.optString("productId"));
        boolean consumed = details != null && "inapp".equals(details.getProductType());
        if (consumed) {
            sOwned.remove(params.mPurchaseToken);
        }
        BillingResult answer = result(consumed ? OK : ITEM_NOT_OWNED, "");
        mMainHandler.post(() -> listener.onConsumeResponse(answer, params.mPurchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        JSONObject json = sOwned.get(params.mPurchaseToken);
        if (json != null) {
            try {
                json.put("acknowledged", true);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        BillingResult answer = result(json != null ? OK : ITEM_NOT_OWNED, "");
        mMainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
