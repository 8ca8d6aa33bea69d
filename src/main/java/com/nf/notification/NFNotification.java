/*
 * Singleton event bus keyed by event name. Each name maps either to one NFEventHandler or to a
 * List of them, and the first subscription fixes which. The static PushData and PushDataList
 * overloads check registration, take a pooled NFEvent, fill it with up to four arguments, dispatch
 * it, then clean it and return it to the pool. A handler that keeps the event object can see it
 * reused. The PushGet overloads ask a single handler for a return value through getHandleEvent.
 */
package com.nf.notification;

import com.nf.event.NFEvent;
import com.nf.event.NFEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nf.pool.ObjectPool;

import com.nf.util.debug.NFDebug;

/**
 * 消息通知中心， 消息推送与订阅
 */
@Deprecated
public class NFNotification {
    /**
     * Lazily created on first getInstance call and shared by all static methods.
     */
    static NFNotification mInstance = null;

    public static NFNotification getInstance() {
        if (mInstance == null) {
            mInstance = new NFNotification();
        }
        return mInstance;
    }

    /**
     * Each value is an NFEventHandler or a List of them, depending on whether the first
     * subscription for that name used isList.
     */
    private final Map<String, Object> m_EventHandlers = new HashMap<>();

    public NFNotification() {
    }

    @Deprecated
    private NFEvent getNFEvent(String eventName, String type, Object... args) {
        NFEvent eventObject = null;
        try {
            eventObject = ObjectPool.obtain(NFEvent.class);
            if (eventObject != null) {
                eventObject.reset(eventName, type, args);
            }
        } catch (Exception e) {
            NFDebug.LogE("NFNotification getNFEvent=", e);
        }
        return eventObject;
    }

    /**
     * Falls back to constructing an event when the pool is empty. The caller must still call
     * resetData, because a pooled object is not reset here.
     */
    private NFEvent getNFEventNew(String eventName, String type) {
        NFEvent eventObject = null;
        try {
            eventObject = ObjectPool.obtain(NFEvent.class);
            if (eventObject == null) {
                eventObject = new NFEvent(eventName, type);
            }
        } catch (Exception e) {
            NFDebug.LogE("NFNotification getNFEvent=", e);
        }
        return eventObject;
    }

    /**
     * With isList true, handlers run only if a List is stored; a single handler under that name is
     * skipped. With isList false, a stored List fails the cast, which is caught and logged, so
     * nothing runs. A handler that throws is logged and stops the remaining list handlers.
     */
    private void push(NFEvent eventmessage, boolean isList) {
        if (eventmessage == null) {
            return;
        }
        try {
            Object obj = m_EventHandlers.get(eventmessage.mEventName);
            if (isList) {
                if (obj instanceof List) {
                    //noinspection rawtypes,unchecked
                    for (NFEventHandler handler : (List<NFEventHandler>) obj) {
                        handler.handleEvent(eventmessage);
                    }
                }
            } else {
                // 取得通知的处理回调            
                NFEventHandler handler = (NFEventHandler) obj;
                if (handler != null) {
                    handler.handleEvent(eventmessage);
                }
            }
        } catch (Exception e) {
            NFDebug.LogE("NFNotification push=" + e.toString());
        }
    }

    @Deprecated
    public Object pushGetObject(String eventName, String type, Object... args) {
        if (!m_EventHandlers.containsKey(eventName)) {
            return null;
        }

        NFEvent eventmessage = getNFEvent(eventName, type, args);
        Object result = null;
        if (eventmessage != null) {
            // 取得通知的处理回调            
            Object handler = m_EventHandlers.get(eventmessage.mEventName);
            if (handler instanceof NFEventHandler) {
                result = ((NFEventHandler) handler).getHandleEvent(eventmessage);
            }
            pushData(eventmessage, false, false);
        }

        return result;
    }

    public static Object PushGetObject(String eventName, String type, Object... args) {
        return getInstance().pushGetObject(eventName, type, args);
    }

    public static boolean PushGetBool(String eventName, String type, Object... args) {
        Object object = getInstance().pushGetObject(eventName, type, args);
        // A non-null result must be a Boolean, or the cast throws.
        return (object != null) ? (Boolean) object : false;
    }

    public static int PushGetInt(String eventName, String type, Object... args) {
        Object object = getInstance().pushGetObject(eventName, type, args);
        // The result is parsed through its text; for example 42 or "42" gives 42, while
        // non-numeric text throws NumberFormatException.
        return (object != null) ? Integer.parseInt(object.toString()) : 0;
    }

    public String pushGetString(String eventName, String type, Object... args) {
        Object object = pushGetObject(eventName, type, args);
        // Unregistered names and null results become "".
        return (object != null) ? object.toString() : "";
    }

    public static String PushGetString(String eventName, String type, Object... params) {
        return getInstance().pushGetString(eventName, type, params);
    }

    /**
     * The event is cleaned and recycled even when not dispatched, so callers must not touch it
     * afterwards.
     */
    private void pushData(NFEvent eventmessage, boolean isData, boolean isList) {
        if (isData) {
            push(eventmessage, isList);
        }

        eventmessage.clean();
        ObjectPool.recycle(eventmessage);
    }

    /**
     * 取消订阅
     */
    public void onDestroy() {
        // Drops every subscription; the singleton itself stays in place.
        m_EventHandlers.clear();
    }

    public void subscribe(String eventName, Object object, String methodName) {
        subscribe(eventName, object, methodName, false);
    }

    public static void Subscribe(String eventName, Object internalObject, String methodName) {
        getInstance().subscribe(eventName, internalObject, methodName);
    }

    public static void SubscribeList(String eventName, Object internalObject, String methodName) {
        getInstance().subscribe(eventName, internalObject, methodName, true);
    }

    /**
     * Registers the handler only if the name is unused; an existing entry is kept unchanged.
     */
    public void Subscribe(String eventName, NFEventHandler event) {
        if (!m_EventHandlers.containsKey(eventName)) {
            m_EventHandlers.put(eventName, event);
        }
    }

    /**
     * Removes the whole entry, including every handler in a list.
     */
    public void unsubscribe(String eventName) {
        m_EventHandlers.remove(eventName);
    }

    public static void Unsubscribe(String eventName) {
        getInstance().unsubscribe(eventName);
    }

    /**
     * For example, SubscribeList("a", x, "m1") then SubscribeList("a", y, "m2") stores a list of
     * two handlers, and a later Subscribe("a", ...) is ignored. If Subscribe comes first, later
     * list subscriptions are ignored too, because the stored value is not a List.
     */
    public void subscribe(String eventName, Object object, String methodName, boolean isList) {
        if (!m_EventHandlers.containsKey(eventName)) {
            Object obj = new NFEventHandler(object, methodName);
            if (isList) {
                List<Object> addList = new ArrayList<Object>();
                addList.add(obj);
                obj = addList;
            }
            m_EventHandlers.put(eventName, obj);
        } else {
            if (isList) {
                Object obj = m_EventHandlers.get(eventName);
                if (obj instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Object> addList = (List<Object>) obj;
                    addList.add(new NFEventHandler(object, methodName));
                }
            }
        }
    }

    public static void PushData(String eventName, String type) {
        // Unregistered names are only logged as warnings; the digit in each message counts the
        // arguments passed.
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            getInstance().pushData(eventName, type, null, null, null, null, false);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 0 not find ", eventName," type:", type);
        }
    }

    public static void PushDataList(String eventName, String type) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            getInstance().pushData(eventName, type, null, null, null, null, true);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 0 not find ", eventName," type:", type);
        }
    }

    public static void PushData(String eventName, String type, Object a) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            getInstance().pushData(eventName, type, a, null, null, null, false);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 1 not find ", eventName," eventType:", type);
        }
    }

    public static void PushDataList(String eventName, String type, Object a) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            getInstance().pushData(eventName, type, a, null, null, null, true);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 1 not find ", eventName," eventType:", type);
        }
    }

    public static void PushData(String eventName, String type, Object a, Object b) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            getInstance().pushData(eventName, type, a, b, null, null, false);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 2 not find ", eventName," eventType:", type);
        }
    }

    public static void PushDataList(String eventName, String type, Object a, Object b) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            getInstance().pushData(eventName, type, a, b, null, null, true);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 2 not find ", eventName," eventType:", type);
        }
    }

    public static void PushData(String eventName, String type, Object a, Object b, Object c) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            getInstance().pushData(eventName, type, a, b, c, null, false);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 3 not find ", eventName, " eventType:", type);
        }
    }

    public static void PushDataList(String eventName, String type, Object a, Object b, Object c) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            getInstance().pushData(eventName, type, a, b, c, null, true);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 3 not find ", eventName, " eventType:", type);
        }
    }


    public static void PushData(String eventName, String type, Object a, Object b, Object c, Object d) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            getInstance().pushData(eventName, type, a, b, c, d, false);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 4 not find ", eventName, " eventType:", type);
        }
    }

    public static void PushDataList(String eventName, String type, Object a, Object b, Object c, Object d) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            getInstance().pushData(eventName, type, a, b, c, d, true);
        } else {
            NFDebug.LogW("nf_common_lib_notification", "PushData 4 not find ", eventName, " eventType:", type);
        }
    }

    /**
     * Shared tail of every PushData overload: it fills the event with the arguments, then
     * dispatches and recycles it in one step.
     */
    private void pushData(String eventName, String type, Object a, Object b, Object c, Object d, boolean isList) {
        NFEvent eventObject = getNFEventNew(eventName, type);
        if (eventObject != null) {
            eventObject.resetData(eventName, type, a, b, c, d);
            pushData(eventObject, true, isList);
        }
    }
}
