/*
 * Reads, writes and invokes class members by name through reflection, private ones included.
 * Failures are logged at warning level instead of thrown.
 */
package com.renvinix.yaodongli.app.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtil {

    private static final String TAG = ReflectionUtil.class.getName();

    public static Object getField(Class<?> clazz, String field, Object obj) {
        Object result = null;
        try {
            // getDeclaredField finds only fields declared in clazz itself, not inherited ones. A
            // static field takes a null obj.
            Field f = clazz.getDeclaredField(field);
            f.setAccessible(true);
            result = f.get(obj);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
            // Failure returns null, which looks the same as a field whose value is null.
            return null;
        }
        return result;
    }

    public static void setField(Class<?> clazz, String field, Object target, Object value) {
        try {
            Field f = clazz.getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        } catch (Exception e) {
            // A failed write is only logged, so the caller cannot tell it did not happen.
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    public static Object invokeMethod(Class<?> clazz, String method,
                                      Class<?>[] paramTypes, Object target, Object... args) {
        Object result = null;
        try {
            // The parameter types must match the declaration exactly, and only methods declared in
            // clazz are found.
            Method m = clazz.getDeclaredMethod(method, paramTypes);
            m.setAccessible(true);
            result = m.invoke(target, args);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
        // Null both for void methods and for any failure.
        return result;
    }
}
