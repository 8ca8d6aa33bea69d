/*
 * Checks how HandlerMgr, as returned by GameEntry.Handler, routes main-looper message codes to the
 * host activity and to registered adapters, and what a launch schedules. The subclasses record
 * each call in the static seen list. freshManagers clears that list after GameEntry.onDestroy
 * resets the managers.
 */
package com.nf.pool.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.nf.ad.AdBase;
import com.nf.adapter.NFBaseAdapter;
import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;
import com.nf.pay.PayBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandlerMgrTest {
    static final List<String> seen = new ArrayList<>();

    public static class Host extends BaseAppActivity {
        @Override
        public void myHandleMessage(Message msg) {
            seen.add("activity " + msg.what);
        }
    }

    class Fcm extends NFBaseAdapter {
        @Override
        public void handlePushData(boolean isPush) {
            seen.add("fcm " + isPush);
        }
    }

    class Splash extends NFBaseAdapter {
        @Override
        public void myHandleMessage(Message msg) {
            seen.add("splash " + msg.what);
        }
    }

    class Ad extends AdBase {
        @Override
        public void myHandleMessage(Message msg) {
            seen.add("ad " + msg.what);
        }
    }

    class Pay extends PayBase {
        @Override
        public void launchPayById(int payId) {
        }

        @Override
        public void Report_Pay_Valid_List() {
        }

        @Override
        public void myHandleMessage(Message msg) {
            seen.add("pay " + msg.what);
        }
    }

    @Before
    public void freshManagers() {
        GameEntry.onDestroy();
        seen.clear();
    }

    @Test
    public void launchSchedulesPlayCoreAndPushOpenedFcm() {
        // The google.message_id extra marks the launch as opened from a push, so the nf_fcm
        // adapter later gets handlePushData(true).
        GameEntry.Adapter().addAdapters("nf_fcm", new Fcm());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseAppActivity.class)
                .putExtra("google.message_id", "m1");
        Robolectric.buildActivity(BaseAppActivity.class, intent).setup();
        // Neither the push handling nor the play core adapter appears during setup. Both are
        // delayed and show up within three seconds.
        assertEquals(null, GameEntry.Adapter().getBase("nf_google_play_core"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[fcm true]", seen.toString());
        assertNotNull(GameEntry.Adapter().getBase("nf_google_play_core"));
    }

    @Test
    public void payAndAdCodesReachTheirAdapters() {
        Robolectric.buildActivity(Host.class).setup();
        GameEntry.Adapter().addAdapters("nf_pay", new Pay());
        GameEntry.Adapter().addAdapters("nf_ad", new Ad());
        GameEntry.Adapter().addAdapters("nf_star_favor_splash", new Splash());
        HandlerMgr handler = GameEntry.Handler();
        // Sent with equal delays, the messages arrive in send order, and each code goes to its
        // receivers in the order activity, ad, splash. 6602 and 6603 reach only pay; 8003, 190000
        // and 199999 reach activity, ad and splash; 189999 and 200000, just outside that span,
        // reach only the activity.
        for (int what : new int[]{6602, 6603, 8003, 190000, 199999, 200000, 189999}) {
            handler.sendEmptyMessageDelayed(what, 10);
        }
        handler.sendEmptyMessageDelayed(190014, 20);
        // 190014 is withdrawn before its delay ends, so no receiver sees it.
        handler.removeMessages(190014);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("[pay 6602, pay 6603, activity 8003, ad 8003, splash 8003, activity 190000, ad 190000,"
                + " splash 190000, activity 199999, ad 199999, splash 199999, activity 200000, activity 189999]",
                seen.toString());
    }
}
