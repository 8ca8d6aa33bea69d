package com.nf.util;

import com.nf.util.debug.NFDebug;

import java.lang.reflect.Method;

/**
 * Reflection helpers for classes that may be absent from the build: a missing class or method
 * is logged and gives null.
 */
public class NFFactory {

    public static Method GetStaticMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            return Class.forName(className).getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            NFDebug.LogW("nf_common", "GetStaticMethod ", className, ".", methodName, " not found");
            return null;
        }
    }

    /**
     * Calls the class's static no-argument method (such as getInstance) and returns its result.
     */
    public static Object GetInstanceMethod(String className, String methodName) {
        try {
            Method method = GetStaticMethod(className, methodName);
            return method != null ? method.invoke(null) : null;
        } catch (Exception e) {
            NFDebug.LogE("nf_common", e);
            return null;
        }
    }
}
