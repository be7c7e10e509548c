package com.caltebex.sdk.manager.utils;

/**
 * Calls a public method, inherited ones included, by name and parameter types.
 */
public class ReflexUtil {

    /**
     * A missing method, or one that throws, reaches the caller as an exception.
     */
    public static Object methodInvoke(Class<?> clazz, Object obj, String methodName,
                                      Class<?>[] types, Object[] values) throws Exception {
        return clazz.getMethod(methodName, types).invoke(obj, values);
    }
}
