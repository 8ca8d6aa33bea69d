package com.nf.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One event: its name, type and action, and the arguments by position. EventMgr sets name, type
 * and action all to the pushed action; NFNotification sets name and type.
 */
public class NFEvent {
    public String mEventName;
    public String mType;
    public String mEventAction;
    private final List<Object> mArgs = new ArrayList<>();

    public NFEvent() {
    }

    public NFEvent(String eventName, String type) {
        mEventName = eventName;
        mType = type;
    }

    public void reset(String eventName, String type, Object... args) {
        mEventName = eventName;
        mType = type;
        mArgs.clear();
        if (args != null) {
            Collections.addAll(mArgs, args);
        }
    }

    /**
     * The four slots keep their positions; unused ones hold null.
     */
    public void resetData(String eventName, String type, Object a, Object b, Object c, Object d) {
        reset(eventName, type, a, b, c, d);
    }

    public void clean() {
        mEventName = null;
        mType = null;
        mEventAction = null;
        mArgs.clear();
    }

    public Object getObject() {
        return getObject(0);
    }

    /**
     * Null for a missing position.
     */
    public Object getObject(int index) {
        return index >= 0 && index < mArgs.size() ? mArgs.get(index) : null;
    }

    public String getString() {
        return getString(0);
    }

    /**
     * The argument's text; "" for a missing or null argument.
     */
    public String getString(int index) {
        Object obj = getObject(index);
        return obj != null ? obj.toString() : "";
    }
}
