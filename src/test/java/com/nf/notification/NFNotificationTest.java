/*
 * Exercises the static NFNotification hub, which calls handler methods on a target object by name
 * (here private ones) and passes each an NFEvent carrying the event name, a type string and the
 * pushed values. Single and list subscriptions are separate channels: a plain push reaches only a
 * single subscription, and a list push reaches only a list subscription.
 */
package com.nf.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.nf.event.NFEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NFNotificationTest {
    final List<String> seen = new ArrayList<>();

    private void onData(NFEvent event) {
        seen.add("a:" + event.mEventName + "," + event.mType + "," + event.getString(0) + "," + event.getObject(1));
    }

    private void onDataB(NFEvent event) {
        seen.add("b:" + event.getString(0));
    }

    private Object answer(NFEvent event) {
        return event.getObject(0);
    }

    @Test
    public void singleSubscriptionGetsPushesAndAnswers() {
        NFNotification.Subscribe("one", this, "onData");
        NFNotification.Subscribe("one", this, "onDataB");
        // Only onData fires. The second Subscribe on "one" left the first handler in place, and
        // both the list push and the push to an unsubscribed name deliver nothing.
        NFNotification.PushData("one", "t", "x", 7);
        NFNotification.PushDataList("one", "t", "x");
        NFNotification.PushData("nobody", "t", "x");
        assertEquals("[a:one,t,x,7]", seen.toString());

        NFNotification.Subscribe("ask", this, "answer");
        assertEquals(true, NFNotification.PushGetBool("ask", "t", true));
        // answer hands back the pushed value, so the string "42" comes back converted to the int
        // 42. With no subscriber, or after Unsubscribe, the getters fall back to false, 0, "" and
        // null.
        assertEquals(42, NFNotification.PushGetInt("ask", "t", "42"));
        assertEquals("hi", NFNotification.PushGetString("ask", "t", "hi"));
        assertEquals(5L, NFNotification.PushGetObject("ask", "t", 5L));
        assertFalse(NFNotification.PushGetBool("nobody", "t", true));
        assertEquals(0, NFNotification.PushGetInt("nobody", "t", "42"));
        assertEquals("", NFNotification.PushGetString("nobody", "t", "hi"));

        NFNotification.Unsubscribe("ask");
        assertNull(NFNotification.PushGetObject("ask", "t", 5L));
    }

    @Test
    public void listSubscriptionReachesEveryHandler() {
        NFNotification.SubscribeList("many", this, "onData");
        NFNotification.SubscribeList("many", this, "onDataB");
        // Both list handlers run in subscription order, and onData sees "y" as getObject(1). The
        // plain PushData that follows is not delivered to the list.
        NFNotification.PushDataList("many", "t", "x", "y");
        NFNotification.PushData("many", "t", "z");
        assertEquals("[a:many,t,x,y, b:x]", seen.toString());
    }
}
