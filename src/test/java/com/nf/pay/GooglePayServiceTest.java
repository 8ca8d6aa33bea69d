/*
 * Drives billing the way the game does, through JniService.toPay and customMethod, against a fake
 * BillingClient store whose products, paid flag and service availability the tests set. Results
 * come back as messages to UnityPlayer, and sent parses their JSON argument. idle advances the
 * main looper so that connection, query and purchase callbacks run. The service singleton is reset
 * before each test and before a second start so that Init builds it anew. DataTower events and
 * Singular revenues show what a paid purchase also reports.
 */
package com.nf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.nf.activity.ActivityMgr_Base;
import com.nf.base.BaseAppActivity;
import com.nf.common.core.R;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.event.NFEvent;
import com.nf.jni.JniService;
import com.nf.service.PushMessageToUnity;
import com.nf.singular.SingularMgr;
import com.nf.util.NFBundle;
import com.singular.sdk.Singular;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Billing as the game reaches it: the "Pay" config holds 1 coins_100 (consumable), 2 vip_weekly
 * (subscription), 3 remove_ads (one-time, kept).
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayServiceTest {

    @Before
    public void setUp() {
        // Every fake keeps static state, so the store, the Unity message log and the recorded
        // revenues are emptied before each test.
        BillingClient.clearStore();
        UnityPlayer.clearMessages();
        Singular.revenues.clear();
        GooglePayService.instance = null;
    }

    private static void knowAll() {
        // Prices are in micros: 990000 is 0.99 and 4990000 is 4.99, the amounts later seen as
        // revenue and as the formatted price. inapp and subs are the billing product types.
        BillingClient.registerProduct("coins_100", "inapp", 990000, "USD");
        BillingClient.registerProduct("vip_weekly", "subs", 4990000, "USD");
        BillingClient.registerProduct("remove_ads", "inapp", 2990000, "USD");
    }

    /** The host activity, then billing with the listener AppActivity.initGooglePay hands over. */
    private static BaseAppActivity start() {
        BaseAppActivity activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        GooglePayService.Init(new PayListener() {
            @Override
            public void onPaymentDataList(NFPayList payDatas) {
                PushMessageToUnity.PaymentDataList(payDatas);
            }

            @Override
            public void onPaymentReturnData(NFPayData payData) {
                PushMessageToUnity.PaymentReturnData(payData);
            }

            @Override
            public void onRecheckReturnData(NFPayData payData) {
                PushMessageToUnity.RecheckReturnData(payData);
            }
        });
        // Connecting and the first product queries run as main-looper tasks, so one second of idle
        // lets them report before start returns.
        idle(1);
        return activity;
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's clock and runs every task due within that time,
        // including delayed retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The JSON of every message sent to Unity's method, oldest first; the sent ones are cleared. */
    private static List<JSONObject> sent(String method) {
        List<JSONObject> found = new ArrayList<>();
        for (String message : UnityPlayer.getMessages()) {
            int at = message.indexOf("." + method + "(");
            if (at >= 0) {
                // Each message ends with method(json). For ".PaymentReturnData({...})" the start
                // index skips the dot, the name and the "(", and the end index drops the closing
                // ")".
                found.add(JSON.parseObject(message.substring(at + method.length() + 2, message.length() - 1)));
            }
        }
        return found;
    }

    private static JSONObject payResult(int payId) {
        // Clearing first means the single-result assertion counts only this purchase. Two seconds
        // cover the purchase callbacks.
        UnityPlayer.clearMessages();
        JniService.toPay(payId, 0);
        idle(2);
        List<JSONObject> results = sent("PaymentReturnData");
        assertEquals(1, results.size());
        return results.get(0);
    }

    private static String productsOf(JSONObject payList) {
        StringBuilder ids = new StringBuilder();
        for (Object value : payList.getJSONArray("mValue")) {
            ids.append(((JSONObject) value).getString("mProductId")).append(' ');
        }
        return ids.toString().trim();
    }

    private static boolean splashAllowed() throws Exception {
        // mShowSplash is private, so it is read by reflection from the manager that
        // GameEntry.ActivityMgr returns.
        Field field = ActivityMgr_Base.class.getDeclaredField("mShowSplash");
        field.setAccessible(true);
        return field.getBoolean(GameEntry.ActivityMgr());
    }

    @Test
    public void startReportsTheProductsTheStoreKnows() {
        BillingClient.registerProduct("coins_100", "inapp", 990000, "USD");
        BillingClient.registerProduct("vip_weekly", "subs", 4990000, "USD");
        start();
        // One PaymentDataList is sent per product type. The inapp list comes first with mType 1,
        // then the subs list, and each carries the raw micros and a formatted price such as "USD
        // 4.99".
        List<JSONObject> lists = sent("PaymentDataList");
        assertEquals(2, lists.size());
        assertEquals(1, lists.get(0).getIntValue("mType"));
        assertEquals("coins_100", productsOf(lists.get(0)));
        assertEquals(990000, lists.get(0).getJSONArray("mValue").getJSONObject(0).getLongValue("mPriceAmountMicros"));
        assertEquals("vip_weekly", productsOf(lists.get(1)));
        assertEquals("USD 4.99", lists.get(1).getJSONArray("mValue").getJSONObject(0).getString("mPrice"));
    }

    @Test
    public void emptyStoreSendsNoListAndFailsThePurchase() {
        start();
        assertTrue(sent("PaymentDataList").isEmpty());
        assertEquals(2, payResult(1).getIntValue("mStatus"));
    }

    @Test
    public void toPayReportsUnpaidThenPaidAndConsumes() {
        knowAll();
        SingularMgr.Init();
        List<String> dataTower = new ArrayList<>();
        GameEntry.Event().subscribe(EventTrack.DataTower, (NFEvent event) -> {
            NFBundle bundle = (NFBundle) event.getObject(1);
            dataTower.add(event.getObject(0) + " " + bundle.mBundle.getString("nf_source") + " " + bundle.mBundle.getInt("nf_status"));
        });
        start();

        // The fake store leaves a purchase unpaid unless setNextPurchasePaid was called, so this
        // one gives status 2 with the product id and posts no DataTower event.
        JSONObject unpaid = payResult(1);
        assertEquals(2, unpaid.getIntValue("mStatus"));
        assertEquals("coins_100", unpaid.getString("mProductId"));
        assertTrue(dataTower.isEmpty());

        BillingClient.setNextPurchasePaid();
        JSONObject paid = payResult(1);
        // Status 1 marks a paid purchase. It also posts one game_pay DataTower event with source
        // coins_100 and status 1, and records 0.99 USD of revenue with Singular.
        assertEquals(1, paid.getIntValue("mStatus"));
        assertTrue(paid.getString("mOrderId").startsWith("GPA."));
        assertEquals("[game_pay coins_100 1]", dataTower.toString());
        assertEquals(1, Singular.revenues.size());
        assertTrue(Singular.revenues.get(0).startsWith("USD 0.99"));

        // consumed: the same product can be bought again
        BillingClient.setNextPurchasePaid();
        assertEquals(1, payResult(1).getIntValue("mStatus"));
    }

    @Test
    public void keptProductsBadOrdersAndUnknownIds() {
        knowAll();
        SingularMgr.Init();
        start();

        BillingClient.setNextPurchasePaid();
        // payId 3 is remove_ads. After it is bought, the store still lists it as owned and
        // acknowledged, and a second purchase returns status 100 instead of 1.
        assertEquals(1, payResult(3).getIntValue("mStatus"));
        List<Purchase> owned = new ArrayList<>();
        GooglePayService.instance.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                (result, list) -> owned.addAll(list));
        idle(1);
        assertEquals(1, owned.size());
        assertTrue(owned.get(0).isAcknowledged());
        assertEquals(100, payResult(3).getIntValue("mStatus"));

        // An order id that does not start with GPA. turns a paid purchase into status 2, and no
        // second revenue is recorded.
        BillingClient.setNextPurchasePaid("12999763169054705758.1371079406387615");
        assertEquals(2, payResult(1).getIntValue("mStatus"));
        assertTrue(Singular.revenues.size() == 1);

        UnityPlayer.clearMessages();
        // An unknown payId sends nothing to Unity at all, not even a failed result.
        JniService.toPay(99, 1);
        idle(2);
        assertTrue(UnityPlayer.getMessages().isEmpty());
    }

    @Test
    public void subscriptionsAndOwnedProductsAreReported() {
        knowAll();
        start();
        // remove_ads is bought with a bad order id, so it reports status 2. As the restart below
        // shows, it still stays owned in the store.
        BillingClient.setNextPurchasePaid("12999763169054705758.1371079406387615");
        assertEquals(2, payResult(3).getIntValue("mStatus"));

        UnityPlayer.clearMessages();
        // checkSubs sends a PaymentDataList only while a subscription is owned: none before
        // vip_weekly is bought, and one list with mType 2 after.
        JniService.customMethod("checkSubs", "");
        idle(1);
        assertTrue(sent("PaymentDataList").isEmpty());
        BillingClient.setNextPurchasePaid();
        assertEquals(1, payResult(2).getIntValue("mStatus"));
        JniService.customMethod("checkSubs", "");
        idle(1);
        List<JSONObject> subs = sent("PaymentDataList");
        assertEquals(1, subs.size());
        assertEquals(2, subs.get(0).getIntValue("mType"));
        assertEquals("vip_weekly", productsOf(subs.get(0)));

        // the next start finds the subscription and the kept product again;
        GooglePayService.instance = null;
        UnityPlayer.clearMessages();
        start();
        assertTrue(sent("PaymentDataList").stream().anyMatch(list -> list.getIntValue("mType") == 2
                && "vip_weekly".equals(productsOf(list))));
        List<JSONObject> rechecked = sent("RecheckReturnData");
        assertEquals(1, rechecked.size());
        assertEquals("remove_ads", rechecked.get(0).getString("mProductId"));
        // its bad order id is refused again, as when it was bought
        assertEquals(2, rechecked.get(0).getIntValue("mStatus"));
    }

    @Test
    public void reconnectsAndHoldsTheSplashDuringAPurchase() throws Exception {
        knowAll();
        // With the service unavailable the client stays unready through the first three seconds.
        // Once the service is available again, a retry within the next three seconds connects and
        // both product lists are sent.
        BillingClient.setServiceAvailable(false);
        start();
        idle(2);
        assertFalse(GooglePayService.instance.billingClient.isReady());
        BillingClient.setServiceAvailable(true);
        idle(3);
        assertTrue(GooglePayService.instance.billingClient.isReady());
        assertEquals(2, sent("PaymentDataList").size());

        // idle without a duration runs only tasks already due, so the splash flag is read while
        // the purchase holds it off. A second later it is allowed again.
        JniService.toPay(1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splashAllowed());
        idle(1);
        assertTrue(splashAllowed());
    }

    @Test
    public void reconnectsAtMostSixTimes() {
        knowAll();
        BillingClient.setServiceAvailable(false);
        start();
        // Sixty seconds cover every retry. The count stops at six, and no further attempt is made
        // once the service comes back, so the client stays unready.
        idle(60);
        assertEquals(6, GooglePayService.instance.reconnectAttempts);
        BillingClient.setServiceAvailable(true);
        idle(10);
        assertFalse(GooglePayService.instance.billingClient.isReady());
    }

    @Test
    public void debugViewRowsBuyAndCheckOrders() {
        knowAll();
        start();
        // showDebugView fills debugListView with rows. The Pay2 row leads to a paid purchase, and
        // testCheckOrder then reports vip_weekly, which is payId 2 in the Pay config.
        GameEntry.ActivityMgr().showDebugView(true);
        idle(1);
        ListView rows = GameEntry.ActivityMgr().getActivity().findViewById(R.id.debugListView);

        BillingClient.setNextPurchasePaid();
        UnityPlayer.clearMessages();
        clickRow(rows, "Pay2");
        idle(2);
        assertEquals(1, sent("PaymentReturnData").get(0).getIntValue("mStatus"));

        UnityPlayer.clearMessages();
        clickRow(rows, "testCheckOrder");
        idle(1);
        assertEquals("vip_weekly", productsOf(sent("PaymentDataList").get(0)));
    }

    private static void clickRow(ListView rows, String title) {
        // Rows are built from the adapter rather than read from the laid-out list, so a row is
        // found even when it is not on screen. If no title matches, the test fails.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (title.equals(((TextView) row.findViewById(R.id.keyTextView)).getText().toString())) {
                row.findViewById(R.id.queryButton).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
