package com.nf.event;

import com.nf.util.NFBundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event tracks (GameEntry.Event()). Subscribers of a track get every push to it as an NFEvent
 * whose mEventAction, mEventName and mType are the pushed action and whose arguments are the
 * pushed ones. A push to a track nobody subscribed does nothing.
 */
public class EventMgr {
    private final Map<EventTrack, List<OnEventAction>> mSubscribers = new ConcurrentHashMap<>();

    /**
     * A subscriber is kept once per track.
     */
    public void subscribe(EventTrack track, OnEventAction action) {
        List<OnEventAction> list = mSubscribers.computeIfAbsent(track, key -> new CopyOnWriteArrayList<>());
        if (!list.contains(action)) {
            list.add(action);
        }
    }

    private NFEvent createEvent(String action, Object... args) {
        NFEvent event = new NFEvent();
        event.reset(action, action, args);
        event.mEventAction = action;
        return event;
    }

    public void push(EventTrack track, String action, Object... args) {
        List<OnEventAction> list = mSubscribers.get(track);
        if (list == null || list.isEmpty()) {
            return;
        }
        NFEvent event = createEvent(action, args);
        for (OnEventAction subscriber : list) {
            subscriber.onEventAction(event);
        }
    }

    /**
     * Sent as action "LogEvent_NFBundle" with the event name at 0 and the bundle at 1; the
     * Firebase adapter logs it as event name with the bundle's params.
     */
    public void pushTrackNBundle(EventTrack track, String name, NFBundle bundle) {
        push(track, "LogEvent_NFBundle", name, bundle);
    }

    /**
     * The first non-null answer of the track's subscribers, or null.
     */
    public Object getData(EventTrack track, String action, Object... args) {
        List<OnEventAction> list = mSubscribers.get(track);
        if (list == null || list.isEmpty()) {
            return null;
        }
        NFEvent event = createEvent(action, args);
        for (OnEventAction subscriber : list) {
            Object data = subscriber.onEventData(event);
            if (data != null) {
                return data;
            }
        }
        return null;
    }
}
