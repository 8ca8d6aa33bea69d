/*
 * Runs Google Play Billing for the game. Init reads the "Pay" config into NFPayData records keyed
 * by pay id and by product id, then connectBilling builds one BillingClient and
 * startBillingConnection connects it. Once setup succeeds, store prices are fetched for one-time
 * and subscription products, owned subscriptions are reported and owned one-time purchases are
 * rechecked. A purchase starts from a pay id and runs on the main thread through startPurchase,
 * using cached product details. Its outcome arrives in the PurchasesUpdatedListener, which fills
 * the NFPayData, reports it to payCallback and analytics, then consumes or acknowledges it. Shared
 * fields such as pendingProductId, purchaseFlowActive and the subscription cache link these
 * asynchronous callbacks, and disconnects schedule delayed reconnects through the game handler.
 */
package com.nf.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.util.TypeUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.nf.util.NFBundle;

import com.nf.entry.GameEntry;

import com.nf.event.EventTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import com.nf.pool.BundlePool;
import com.nf.util.debug.NFDebug;
import com.nf.util.NFString;

import com.nf.singular.SingularMgr;

/**
 Google支付主实现类
 */
public class GooglePayService extends PayBase {
    private static final String TAG = "nf_google_pay_lib";

    //游戏内部商品数据集合
    //key=mPayId,value= NFPayData
    public final HashMap payDataById = new HashMap();
    /**
     * Holds the same NFPayData objects as payDataById, keyed by store product id, so a price or
     * purchase written through one map is visible through the other; Init clears and refills both
     * maps.
     */
    public final HashMap payDataByProductId = new HashMap();
    /**
     * The "Pay" object of the game config; each key is a pay id parsed as an int, and each value
     * holds "Type" and the product id under "Value".
     */
    public JSONObject payConfig;
    /**
     * Created once by connectBilling and reused across reconnects; onDestroy sets it back to null
     * only when it was ready.
     */
    public BillingClient billingClient;
    /**
     * Maps product id to ProductDetails and is filled by ProductDetailsListener; startPurchase can
     * only launch a product found here, or in skuDetailsMap on the legacy path.
     */
    public final HashMap productDetailsMap = new HashMap();
    /**
     * Legacy counterpart of productDetailsMap, filled by OldSkuDetailsListener when the feature
     * check answers -2.
     */
    public final HashMap skuDetailsMap = new HashMap();
    /**
     * Set while startConnection is pending so a second call does not start another connection;
     * cleared by either connection callback and by Init.
     */
    public boolean isConnecting = false;
    /**
     * Always true here, so a purchased item that is not consumed gets acknowledged.
     */
    public final boolean autoAcknowledge = true;
    /**
     * Receives price lists, purchase results and rechecked orders; replaced on every call to the
     * static Init.
     */
    public PayListener payCallback;
    /**
     * Product id of the purchase in flight; startPurchase sets it and only notifyPayFailed clears
     * it, after using it to report which product failed.
     */
    public String pendingProductId = "";
    /**
     * True from the launch of a billing flow until the next purchase update; while it is set,
     * background splash screens stay disabled.
     */
    public boolean purchaseFlowActive = false;
    /**
     * Guards queryValidSubscriptions so that a store query is started only once, until
     * onQueryPurchasesResponse resets the flag.
     */
    public boolean subscriptionQueryStarted;
    /**
     * Sent as "pay_api" with each purchase event; it becomes "5.x.x" once the legacy detail query
     * answers.
     */
    public String billingApiVersion = "7.1.1";
    /**
     * Counts consecutive disconnects. It is reset to 0 in onBillingSetupFinished, and reconnects
     * stop once it reaches maxReconnectAttempts.
     */
    public int reconnectAttempts = 0;
    public final int maxReconnectAttempts = 6;
    /**
     * Holds the subscription purchase list only during the synchronous queryValidSubscriptions
     * call made from onQueryPurchasesResponse; it is null otherwise.
     */
    public List<Purchase> cachedSubscriptions = null;
    /**
     * Singleton created by the static Init(PayListener) and registered as an adapter.
     */
    @SuppressLint("StaticFieldLeak")
    public static GooglePayService instance;

    public GooglePayService() {
        logVersionName("nf_google_pay_lib", "com.nf.pay.BuildConfig");
    }

    /**
     * Acknowledges a purchase that is not consumed, by its token. It does nothing when there is no
     * client, and a non-zero answer is logged with failure tag 5.
     */
    public final void acknowledgePurchase(String purchaseToken) {
        if (this.billingClient == null) {
            return;
        }
        this.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), new AcknowledgePurchaseResponseListener() {
            @Override
            public final void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    NFDebug.LogI(GooglePayService.TAG, "Confirmation of successful purchase of the item.");
                } else {
                    GooglePayService.logPayFailure(5, billingResult);
                }
            }
        });
    }

    /**
     * Builds the BillingClient on the first call, only when an activity is set, with the purchase
     * listener below and pending one-time purchases enabled, then connects. Later calls, such as
     * the 6602 reconnect, reuse the existing client.
     */
    public final void connectBilling() {
        NFDebug.LogI(TAG, "Create connection");
        if (this.billingClient == null) {
            Activity activity = this.mActivity;
            if (activity != null) {
                this.billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {

                    @Override
                    public final void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                        GooglePayService service = GooglePayService.this;
                        // startPurchase set this flag and turned splash screens off. The first
                        // update after a launch schedules message 6603 one second later, and
                        // myHandleMessage turns that into setShowSplashStatus(true).
                        if (service.purchaseFlowActive) {
                            NFDebug.LogI(TAG, "Delay setting can play and switch background interstitial screen");
                            service.purchaseFlowActive = false;
                            GameEntry.Handler().sendEmptyMessageDelayed(6603, 1000L);
                        }
                        if (billingResult == null) {
                            Log.e(TAG, "doPurchasesUpdated: null BillingResult");
                            return;
                        }

                        // Codes follow BillingClient.BillingResponseCode: 0 OK, 1 USER_CANCELED, 5
                        // DEVELOPER_ERROR, 7 ITEM_ALREADY_OWNED. Every code other than 0 ends in
                        // notifyPayFailed.
                        int responseCode = billingResult.getResponseCode();
                        if (NFDebug.IsDebug()) {
                            String debugMessage = billingResult.getDebugMessage();
                            NFDebug.LogD("nf_google_pay_lib", "doPurchasesUpdated responseCode:", responseCode + ", debugMessage:", debugMessage);
                        }
                        if (responseCode == 0) {
                            // An OK result without purchases is treated as a failed payment for
                            // the pending product.
                            if (list == null) {
                                NFDebug.LogI("nf_google_pay_lib", "doPurchasesUpdated: null purchase list");
                                service.notifyPayFailed(billingResult);
                                return;
                            }

                            for (Purchase purchase : list) {
                                // Only the first product of each purchase is used to find its
                                // config. An unknown product gets a blank NFPayData so the
                                // callback still receives the order.
                                String productIdOf = purchase.getProducts().get(0);
                                NFPayData payData = service.findPayData(productIdOf);
                                if (payData == null) {
                                    payData = new NFPayData();
                                }
                                payData.mQuantity = purchase.getQuantity();
                                payData.mOrderId = purchase.getOrderId();
                                // true when a one-time product should be consumed
                                boolean processed = false;

                                // Purchase state 1 is PURCHASED. Any other state, including 2
                                // (PENDING), is reported to payCallback with status 2 in the else
                                // branch.
                                if (purchase.getPurchaseState() == 1) {
                                    payData.mStatus = 1;
                                    payData.mPurchaseTime = purchase.getPurchaseTime();
                                    // An order id that does not start with "GPA." turns the result
                                    // into status 2, yet the event and callback below still fire;
                                    // a null order id keeps status 1.
                                    if (payData.mOrderId != null && !payData.mOrderId.startsWith("GPA.")) {
                                        payData.mStatus = 2;
                                        NFDebug.LogE("nf_google_pay_lib", new Exception("Pay failed, OrderId is error, mOrderId=" + payData.mOrderId));
                                    }
                                    NFBundle bundle = NFBundle.Create("nf_name", payData.mOrderId);
                                    bundle.putString("nf_source", payData.mProductId);
                                    bundle.mBundle.putInt("nf_status", payData.mStatus);
                                    bundle.putString("nf_code", payData.mPriceCurrencyCode);
                                    // The price is sent in currency units, for example 4990000
                                    // micros / 1000000 gives 4.99.
                                    bundle.mBundle.putDouble("nf_value", payData.mPriceAmountMicros / 1000000.0f);
                                    bundle.putString("pay_api", service.billingApiVersion);
                                    GameEntry.Event().push(EventTrack.DataTower, "TrackNBundle", "game_pay", bundle);
                                    bundle.recycle();
                                    if (service.payCallback != null) {
                                        service.payCallback.onPaymentReturnData(payData);
                                    }
                                    // Singular, Facebook and GameAnalytics tracking run only for
                                    // status 1, and each runs only when its adapter is present.
                                    if (payData.mStatus == 1) {
                                        SingularMgr singularTracker = (SingularMgr) GameEntry.Adapter().getBase("nf_singular");
                                        if (singularTracker != null) {
                                            singularTracker.trackPurchase(payData.mPriceCurrencyCode, payData.mPriceAmountMicros / 1000000.0f, purchase);
                                        }

                                        NFBundle successBundle = NFBundle.Create("nf_value", productIdOf);
                                        if (GameEntry.FBBase() != null) {
                                            GameEntry.FBBase().onEvent("purchase_success_times", successBundle);
                                        }
                                        if (GameEntry.GameAnalytics() != null) {
                                            GameEntry.GameAnalytics().onEvent("purchase_success_times", successBundle);
                                        }
                                        successBundle.recycle();
                                    }
                                    NFDebug.LogD("nf_google_pay_lib", "Pay Success:", productIdOf);
                                    // Only config Type 1 is consumed; Type 3 is also a one-time
                                    // product but is acknowledged instead.
                                    if (payData.mType == 1) {
                                        processed = true;
                                    }
                                } else {
                                    NFDebug.LogI("nf_google_pay_lib", "Pay Failed2");
                                    payData.mStatus = 2;
                                    if (service.payCallback != null) {
                                        service.payCallback.onPaymentReturnData(payData);
                                    }
                                }

                                // The product type comes from the config, not from the purchase:
                                // pay type 1 means "inapp" and any other configured pay type means
                                // "subs". An unconfigured product gets no type and is neither
                                // consumed nor acknowledged.
                                if (purchase.getPurchaseState() == 1) {
                                    String productId = purchase.getProducts().get(0);
                                    NFPayData configuredData = service.findPayData(productId);
                                    String productType = null;
                                    if (service.payDataByProductId.containsKey(productId)) {
                                        if (configuredData == null || configuredData.mPayType != 1) {
                                            productType = "subs";
                                        } else {
                                            productType = "inapp";
                                        }

                                    }
                                    if ("inapp".equals(productType)) {
                                        if (processed) {
                                            String purchaseToken = purchase.getPurchaseToken();
                                            if (service.billingClient == null) {
                                                continue;
                                            }
                                            // Consuming lets the same one-time product be bought
                                            // again; onConsumeResponse only logs the result.
                                            service.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), service::onConsumeResponse);
                                        } else if (service.autoAcknowledge && !purchase.isAcknowledged()) {
                                            service.acknowledgePurchase(purchase.getPurchaseToken());
                                        }
                                    } else if ("subs".equals(productType)) {
                                        if (service.autoAcknowledge && !purchase.isAcknowledged()) {
                                            service.acknowledgePurchase(purchase.getPurchaseToken());
                                        }
                                    }
                                } else if (purchase.getPurchaseState() == 2) {
                                    NFDebug.LogD("nf_google_pay_lib", "Pending orders:", purchase.getProducts().get(0));
                                }
                            }
                        } else if (responseCode != 1) {
                            // Codes other than 0 and 1 reach here. Codes 5 and 7 only add a
                            // warning before the same notifyPayFailed call, and code 1 (canceled)
                            // goes to the final else.
                            if (responseCode != 5) {
                                if (responseCode != 7) {
                                    service.notifyPayFailed(billingResult);
                                } else {
                                    NFDebug.LogW("nf_google_pay_lib", "doPurchasesUpdated: The user already owns this item/User already owns this product");
                                    service.notifyPayFailed(billingResult);
                                }
                            } else {
                                NFDebug.LogW("nf_google_pay_lib", "doPurchasesUpdated: Developer error Configuration not recognized. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with the release key.");
                                service.notifyPayFailed(billingResult);
                            }
                        } else {
                            NFDebug.LogI("nf_google_pay_lib", "doPurchasesUpdated: User canceled the purchase/User canceled");
                            service.notifyPayFailed(billingResult);
                        }
                    }

                }).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
            }
        }
        // Runs on every connectBilling call; startBillingConnection returns early when the client
        // is already ready or connecting.
        startBillingConnection();
    }

    /**
     * Returns the shared NFPayData for a store product id, or null when the config has no entry
     * for it.
     */
    public final NFPayData findPayData(String productId) {
        if (this.payDataByProductId.containsKey(productId)) {
            return (NFPayData) this.payDataByProductId.get(productId);
        }
        return null;
    }

    /**
     * Logs a failure with a numeric tag that marks the caller: 1 detail query, 2 purchase, 3
     * setup, 4 purchase query, 5 acknowledge, 6 consume. A null result is logged with response
     * code 0 and "msg:null".
     */
    public static void logPayFailure(int code, BillingResult billingResult) {
        if (billingResult != null) {
            int responseCode = billingResult.getResponseCode();
            NFDebug.LogE(TAG, "Pay operation failed: tag=" + String.valueOf(code) + ",responseCode=" + NFDebug.LogStr(responseCode) + "msg:" + billingResult.getDebugMessage());
            return;
        }
        NFDebug.LogE(TAG, "Pay operation failed: tag=" + String.valueOf(code) + ",responseCode=" + NFDebug.LogStr(0) + "msg:null");
    }

    /**
     * Reports a failed or cancelled purchase for pendingProductId. It falls back to a blank
     * NFPayData when no product is pending or the product is unknown, and clears the pending id so
     * a later failure is not tied to it.
     */
    public final void notifyPayFailed(BillingResult billingResult) {
        NFPayData payData;
        logPayFailure(2, billingResult);
        if (TextUtils.isEmpty(this.pendingProductId)) {
            payData = new NFPayData();
        } else {
            payData = findPayData(this.pendingProductId);
            if (payData == null) {
                payData = new NFPayData();
            }
            this.pendingProductId = "";
        }
        // ITEM_ALREADY_OWNED (7) becomes status 100, distinct from the status 2 used for every
        // other failure, including a null result.
        if (billingResult != null && billingResult.getResponseCode() == 7) {
            payData.mStatus = 100;
        } else {
            payData.mStatus = 2;
        }
        if (this.payCallback != null) {
            this.payCallback.onPaymentReturnData(payData);
        }
    }

    /**
     * Needs the activity set by Init; the query itself is posted to the main thread through the
     * game handler.
     */
    public final void queryProductDetails(String skuType) {
        if (this.mActivity == null) {
            Log.e(TAG, "mActivity is null");
            return;
        }
        GameEntry.Handler().postMain(() -> queryProductDetailsOfType(skuType));
    }

    /**
     * When the client is not ready this only starts a connection and does not retry the query. A
     * successful setup runs the "subs" and "inapp" purchase checks again.
     */
    public final void queryPurchasesByType(String skuType) {
        if (this.billingClient == null) {
            return;
        }
        if (!this.billingClient.isReady()) {
            startBillingConnection();
        } else {
            this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(),
                    (billingResult, list) -> onQueryPurchasesResponse(skuType, billingResult, list));
        }
    }

    /**
     * Reports in two passes. The first call starts an async "subs" query and, with no cache, logs
     * -1. onQueryPurchasesResponse then fills cachedSubscriptions and calls back in, so the second
     * pass reads the list without querying again. While a query is in flight the flag stays set,
     * so further calls only log -1.
     */
    public final void queryValidSubscriptions() {
        List<Purchase> purchases = null;

        if (!this.subscriptionQueryStarted) {
            this.subscriptionQueryStarted = true;
            if (this.cachedSubscriptions == null) {
                NFDebug.LogI(TAG, "No subscription cache found. Proceed to query subscription order information.");
                queryPurchasesByType("subs");
            }
            purchases = this.cachedSubscriptions;
        }

        NFPayList payList = new NFPayList();
        payList.mType = 2;
        // payCallback is called only for a non-empty list; null (no answer yet) and empty lists
        // are just logged.
        if (purchases == null) {
            NFDebug.LogI(TAG, "Valid subscription count: -1 (Query failed).");
        } else if (purchases.isEmpty()) {
            NFDebug.LogI(TAG, "Valid subscription count: 0 (No valid subscriptions).");
        } else {
            NFDebug.LogD(TAG, "Valid subscription count:", NFDebug.LogStr(purchases.size()), "(Valid subscriptions)");

            for (int i = 0; i < purchases.size(); ++i) {
                Purchase purchase = purchases.get(i);
                // The product id is read from the purchase's raw JSON. Purchases whose product is
                // not in the config are left out of the list.
                String productId = JSON.parseObject(purchase.getOriginalJson()).getString("productId");
                NFPayData payData = findPayData(productId);
                if (payData != null) {
                    payData.mPurchaseTime = purchase.getPurchaseTime();
                    payData.mStatus = 1;
                    payData.mOrderId = purchase.getOrderId();
                    payList.addData(payData);
                }
            }

            PayListener payCallback = this.payCallback;
            if (payCallback != null) {
                payCallback.onPaymentDataList(payList);
            }
        }
    }

    /**
     * Connects the existing client unless it is ready or a connection is already pending;
     * exceptions thrown while starting are only logged.
     */
    public final void startBillingConnection() {
        try {
            if (this.billingClient.isReady() || this.isConnecting) {
                return;
            }
            NFDebug.LogI(TAG, "BillingClient: Start connection...");

            this.isConnecting = true;
            this.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public final void onBillingServiceDisconnected() {
                    NFDebug.LogW(TAG, "Initialization failed:onBillingServiceDisconnected");
                    GooglePayService.this.isConnecting = false;
                    if (billingClient != null) {
                        try {
                            billingClient.endConnection();
                        } catch (Exception exc) {
                            String message = "endConnection " + exc.getMessage();
                            if (NFDebug.IsDebug()) {
                                Log.w("nf_common_lib", message);
                            }
                        }
                    }

                    // schedule a reconnect through message 6602
                    if (reconnectAttempts < maxReconnectAttempts) {
                        // Allows at most 6 retries in a row, each sent 2 seconds after its
                        // disconnect; a finished setup resets the counter.
                        reconnectAttempts++;
                        Message message = Message.obtain();
                        message.what = 6602;
                        GameEntry.Handler().sendMessageDelayed(message, 2000L);
                    }
                }

                @Override
                public final void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    NFDebug.LogI("nf_google_pay_lib", "onBillingSetupFinished ");
                    int responseCode = billingResult.getResponseCode();
                    // On OK, the method requests one-time and subscription prices, reports owned
                    // subscriptions and rechecks owned one-time purchases, in that order. The
                    // answers arrive asynchronously.
                    if (responseCode == 0) {
                        NFDebug.LogI(GooglePayService.TAG, "Begin querying consumed product information.");
                        queryProductDetails("inapp");
                        NFDebug.LogI(GooglePayService.TAG, "Begin querying subscription product information.");
                        queryProductDetails("subs");
                        NFDebug.LogI(GooglePayService.TAG, "Begin querying valid subscription information.");
                        queryValidSubscriptions();
                        NFDebug.LogI(GooglePayService.TAG, "Begin querying the consumption product order status.");
                        queryPurchasesByType("inapp");
                    } else {
                        logPayFailure(3, billingResult);
                    }
                    // Both fields reset whatever the result, so a failed setup neither blocks a
                    // later connect nor uses up reconnect attempts.
                    reconnectAttempts = 0;
                    isConnecting = false;
                }
            });
        } catch (Exception exc) {
            NFDebug.LogE(TAG, exc);
        }
    }

    /**
     * Rebuilds the product tables from the config on each call, then connects. Pay ids must be
     * numeric because each key goes through Integer.parseInt.
     */
    @Override
    public final void Init(Activity activity) {
        this.mActivity = activity;
        if (GameEntry.ConfigService().GetConfig() != null) {
            this.payConfig = GameEntry.ConfigService().GetConfig().getJSONObject("Pay");
        } else {
            Log.e(TAG, "mPayObject(Pay config) is null");
        }


        this.payDataById.clear();
        this.payDataByProductId.clear();
        if (this.payConfig != null) {
            for (String key : this.payConfig.keySet()) {

                JSONObject productConfig = this.payConfig.getJSONObject(key);


                if (NFDebug.IsDebug()) {
                    NFDebug.LogD("nf_google_pay_lib", "SKU configuration：", productConfig.toString());
                }
                NFPayData payData = new NFPayData();
                payData.mPayId = Integer.parseInt(key);
                payData.mType = TypeUtils.toIntValue(productConfig.get("Type"));
                // For example, Type 1 or 3 gives pay type 1 (one-time, queried as "inapp"), while
                // Type 2 or any other value gives pay type 2 (queried as "subs").
                payData.mPayType = !(payData.mType == 1 || payData.mType == 3) ? 2 : 1;
                payData.mProductId = productConfig.getString("Value");

                // The pay id is stored under its string key, so launchPayById looks it up with ""
                // + payId.
                this.payDataById.put(key, payData);
                this.payDataByProductId.put(payData.mProductId, payData);
            }
        } else {
            Log.e(TAG, "Pay config Parse error!");
        }


        // Cleared so that a connect left pending before a re-init does not block connectBilling.
        this.isConnecting = false;

        connectBilling();
    }

    /**
     * Ends and drops the client only when it is ready; a client that is still connecting is kept.
     */
    @Override
    public final void onDestroy() {
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
        super.onDestroy();
    }

    /**
     * Maps a pay id to its product id and starts the purchase on the main thread. An unknown id,
     * or one without a product id, is only logged and triggers no callback.
     */
    @Override
    public final void launchPayById(int payId) {
        String productId = "";
        String payIdKey = "" + payId;

        if (this.payDataById.containsKey(payIdKey)) {
            NFPayData payData = (NFPayData) this.payDataById.get(payIdKey);
            productId = payData == null ? productId : payData.mProductId;
        }
        if (!NFString.IsNullOrEmpty(productId)) {
            String id = productId;
            GameEntry.Handler().postMain(() -> startPurchase(this, id));
            return;
        }
        Log.e(TAG, productId + "productId is null, payId:" + payIdKey);


    }

    /**
     * Because queryValidSubscriptions reports in two passes, the list reaches payCallback only
     * after the store query answers.
     */
    @Override
    public final void Report_Pay_Valid_List() {
        queryValidSubscriptions();
    }

    @Override
    public final void Request_Pay(int payId) {
        launchPayById(payId);
    }

    /**
     * Message 6603 re-enables background splash screens after a purchase update and 6602 is a
     * scheduled reconnect. Any other code only recycles the bundle.
     */
    @Override
    public final void myHandleMessage(Message message) {
        Bundle data = message.getData();
        if (data != null) {
            if (message.what == 6603) {
                NFDebug.LogI(TAG, "After receiving the delay setting, you can play and switch to background interstitial screen.");
                GameEntry.ActivityMgr().setShowSplashStatus(true);
            } else if (message.what == 6602) {
                connectBilling();
            }
            // return the message bundle to the shared pool
            data.clear();
            Stack<Bundle> pool = BundlePool.mBundleStack;
            synchronized (pool) {
                // The shared pool keeps at most 5 bundles and drops extra ones; access is
                // synchronized on the stack itself.
                if (pool.size() < 5) {
                    pool.push(data);
                }
            }
        }
    }

    /**
     * A retry works the same as a fresh request and opens a new billing flow for the pay id.
     */
    @Override
    public final void Retry_Pay(int payId) {
        launchPayById(payId);
    }

    /**
     * Launches the Play purchase sheet for a product whose details an earlier query cached.
     * Without a client it only logs. A client that is not ready, or a product without cached
     * details, fails through notifyPayFailed(null), which gives status 2.
     */
    public static void startPurchase(GooglePayService service, String productId) {
        if (service.billingClient == null) {
            NFDebug.LogI(TAG, "Error occurred: Not initialized properly.");
        } else if (service.billingClient.isReady()) {
            NFDebug.LogI(TAG, "You cannot play interstitial ads after switching to the background.");
            // Splash screens are turned off before the sheet opens; message 6603 turns them back
            // on after the next purchase update.
            service.purchaseFlowActive = true;
            GameEntry.ActivityMgr().setShowSplashStatus(false);
            service.pendingProductId = productId;
            // product details API not supported: use the legacy SkuDetails flow
            if (service.billingClient.isFeatureSupported("fff").getResponseCode() == -2) {
                // Response -2 is FEATURE_NOT_SUPPORTED; the legacy flow needs the SkuDetails that
                // OldSkuDetailsListener cached.
                SkuDetails skuDetails = (SkuDetails) service.skuDetailsMap.get(productId);
                if (skuDetails != null) {
                    BillingFlowParams build = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                    service.billingClient.launchBillingFlow(service.mActivity, build);
                    return;
                }
                service.notifyPayFailed(null);
                return;
            }
            ProductDetails productDetails = (ProductDetails) service.productDetailsMap.get(productId);
            if (productDetails != null) {
                ArrayList arrayList = new ArrayList();
                // Subscriptions need an offer token, and the first offer in the list is always
                // used; one-time products pass their details alone.
                if ("subs".equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
                    arrayList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                            .setOfferToken(productDetails
                                    .getSubscriptionOfferDetails().get(0).getOfferToken())
                            .build());
                } else {
                    arrayList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails).build());
                }
                BillingFlowParams build = BillingFlowParams.newBuilder().setProductDetailsParamsList(arrayList).build();
                service.billingClient.launchBillingFlow(service.mActivity, build);
                return;
            }
            service.notifyPayFailed(null);
            return;
        } else {
            service.notifyPayFailed(null);
        }
    }

    /**
     * Called by the host app: creates the adapter once, registers it as "nf_google_pay", keeps the
     * listener and starts billing on the current activity.
     */
    public static void Init(PayListener listener) {
        if (instance == null) {
            instance = new GooglePayService();
            GameEntry.Adapter().addAdapters("nf_google_pay", instance);
        }
        // The listener is replaced and the config reloaded even when the instance already exists.
        instance.payCallback = listener;
        instance.Init(GameEntry.ActivityMgr().getActivity());
    }

    /**
     * Queries the store details of the configured products of one type ("inapp": pay type 1,
     * "subs": the others), through the legacy SkuDetails API when product details are unsupported.
     */
    public final void queryProductDetailsOfType(String skuType) {
        ArrayList<String> productIds = new ArrayList<>();
        for (Object value : this.payDataById.values()) {
            NFPayData payData = (NFPayData) value;
            // For example, with skuType "inapp" only pay type 1 products are kept; with "subs", or
            // any other string, only the others are kept.
            if ((payData.mPayType == 1) == "inapp".equals(skuType)) {
                productIds.add(payData.mProductId);
            }
        }
        // -2 is FEATURE_NOT_SUPPORTED. Either listener stores its results in the map that
        // startPurchase reads on the matching path.
        if (this.billingClient.isFeatureSupported("fff").getResponseCode() == -2) {
            this.billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(productIds).setType(skuType).build(),
                    new OldSkuDetailsListener(this, skuType));
            return;
        }
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(skuType).build());
        }
        this.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new ProductDetailsListener(this, skuType));
    }

    /**
     * Owned purchases of one type: subscriptions are reported as the valid list; owned
     * one-time products are handed back as rechecked orders, then consumed (type 1) or acknowledged.
     */
    public final void onQueryPurchasesResponse(String skuType, BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() != 0) {
            logPayFailure(4, billingResult);
            return;
        }
        if ("subs".equals(skuType)) {
            // report this answer, then let the next check query the store again
            this.cachedSubscriptions = list;
            // Clearing the flag first lets queryValidSubscriptions take its first branch and read
            // the cache without another query; both fields are cleared again afterwards.
            this.subscriptionQueryStarted = false;
            queryValidSubscriptions();
            this.cachedSubscriptions = null;
            this.subscriptionQueryStarted = false;
            return;
        }
        // Among one-time purchases, those with an unconfigured product or not in state 1
        // (PURCHASED) are skipped.
        for (Purchase purchase : list) {
            NFPayData payData = findPayData(purchase.getProducts().get(0));
            if (payData == null || purchase.getPurchaseState() != 1) {
                continue;
            }
            payData.mStatus = 1;
            payData.mOrderId = purchase.getOrderId();
            // As in the purchase listener, a bad order id gives status 2, but the order is still
            // reported and then consumed or acknowledged.
            if (payData.mOrderId != null && !payData.mOrderId.startsWith("GPA.")) {
                payData.mStatus = 2;
                NFDebug.LogE(TAG, new Exception("Recheck failed, OrderId is error, mOrderId=" + payData.mOrderId));
            }
            payData.mPurchaseTime = purchase.getPurchaseTime();
            payData.mQuantity = purchase.getQuantity();
            NFDebug.LogD(TAG, "Recheck order:", payData.mProductId);
            if (this.payCallback != null) {
                this.payCallback.onRecheckReturnData(payData);
            }
            String purchaseToken = purchase.getPurchaseToken();
            // Type 1 is consumed; other one-time types are acknowledged once.
            if (payData.mType == 1) {
                this.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                        this::onConsumeResponse);
            } else if (!purchase.isAcknowledged()) {
                acknowledgePurchase(purchaseToken);
            }
        }
    }

    /**
     * Shared callback for consume results; it only logs, using failure tag 6 on error.
     */
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == 0) {
            NFDebug.LogI(TAG, "Consumed the purchase:" + purchaseToken);
        } else {
            logPayFailure(6, billingResult);
        }
    }
}
