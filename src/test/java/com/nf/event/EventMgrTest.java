/*
 * Tests the event manager's track bus: subscribers register per track, game calls through
 * JniService become NFEvent pushes on the track named by their first part, and data requests
 * return what a subscriber answers.
 */
package com.nf.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;
import com.nf.jni.JniService;
import com.nf.util.NFBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventMgrTest {

    /** Keeps what it is pushed; answers getData with the action and its first argument. */
    static class Recorder implements OnEventAction {
        /**
         * One line per push: action, name, type and first argument joined by bars.
         */
        final List<String> seen = new ArrayList<>();
        /**
         * Second argument of the latest push; the bundle test checks it is the very object pushed.
         */
        Object last;

        @Override
        public void onEventAction(NFEvent event) {
            seen.add(event.mEventAction + "|" + event.mEventName + "|" + event.mType + "|" + event.getString(0));
            last = event.getObject(1);
        }

        @Override
        public Object onEventData(NFEvent event) {
            return event.mEventAction + ":" + event.getString(0);
        }
    }

    @Test
    public void gameCallsReachTrackSubscribers() {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        Recorder recorder = new Recorder();
        GameEntry.Event().subscribe(EventTrack.GPGames, recorder);
        // Subscribing the same recorder twice still delivers each push once, as the size check
        // after Login shows.
        GameEntry.Event().subscribe(EventTrack.GPGames, recorder);

        JniService.customMethod("GPGames", "Login", "p1");
        assertEquals(1, recorder.seen.size());
        assertEquals("Login|Login|Login|p1", recorder.seen.get(0));
        // GetId goes through onEventData, so the answer is the recorder's "action:argument"
        // string.
        assertEquals("GetId:p2", JniService.customMethodByString("GPGames", "GetId", "p2"));

        NFBundle bundle = NFBundle.Create();
        // For a bundle push, action, name and type all become LogEvent_NFBundle and the event name
        // rides as the first argument.
        GameEntry.Event().pushTrackNBundle(EventTrack.GPGames, "nf_fcm", bundle);
        assertEquals("LogEvent_NFBundle|LogEvent_NFBundle|LogEvent_NFBundle|nf_fcm", recorder.seen.get(1));
        assertSame(bundle, recorder.last);
    }

    @Test
    public void trackWithoutSubscribersDoesNothing() {
        Recorder recorder = new Recorder();
        GameEntry.Event().subscribe(EventTrack.GPGames, recorder);
        // The push goes to a track with no subscriber, so the GPGames recorder hears nothing and a
        // data request returns the empty string.
        GameEntry.Event().push(EventTrack.TalkingData, "Login", "p1");
        assertEquals("", JniService.customMethodByString("TalkingData", "GetId", "p2"));
        assertTrue(recorder.seen.isEmpty());
    }
}
