package com.nf.pool;

import com.nf.model.ModelBase;
import com.nf.util.debug.NFDebug;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Reuses objects per class. obtain hands out a recycled instance, or a new one made with the
 * class's no-argument constructor when none is waiting; null only if that fails.
 */
public class ObjectPool {
    private static final int MAX_SIZE = 20;
    private static final Map<Class<?>, Stack<Object>> mPools = new HashMap<>();

    public static synchronized <T> T obtain(Class<T> clazz) {
        Stack<Object> stack = mPools.get(clazz);
        if (stack != null && !stack.isEmpty()) {
            return clazz.cast(stack.pop());
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            NFDebug.LogE("nf_common", e);
            return null;
        }
    }

    /**
     * A model is cleared (ModelBase.Clear) before it is kept. An object already in the pool is
     * not added twice.
     */
    public static synchronized void recycle(Object obj) {
        if (obj == null) {
            return;
        }
        Stack<Object> stack = mPools.get(obj.getClass());
        if (stack == null) {
            stack = new Stack<>();
            mPools.put(obj.getClass(), stack);
        }
        if (stack.size() >= MAX_SIZE || stack.contains(obj)) {
            return;
        }
        if (obj instanceof ModelBase) {
            ((ModelBase) obj).Clear();
        }
        stack.push(obj);
    }
}
