package com.nf.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methodName(NFEvent) on object by reflection; the method may be private.
 */
public class NFEventHandler {
    private final Object mObject;
    private final Method mMethod;

    /**
     * Throws IllegalArgumentException when the object's class (or a superclass) has no such
     * method.
     */
    public NFEventHandler(Object object, String methodName) {
        mObject = object;
        mMethod = findMethod(object.getClass(), methodName);
        if (mMethod == null) {
            throw new IllegalArgumentException(object.getClass().getName() + "." + methodName + "(NFEvent) not found");
        }
        mMethod.setAccessible(true);
    }

    private static Method findMethod(Class<?> clazz, String methodName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(methodName, NFEvent.class);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    public void handleEvent(NFEvent event) {
        getHandleEvent(event);
    }

    /**
     * The method's return value (null for a void method). What the method throws comes out
     * wrapped in a RuntimeException.
     */
    public Object getHandleEvent(NFEvent event) {
        try {
            return mMethod.invoke(mObject, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
