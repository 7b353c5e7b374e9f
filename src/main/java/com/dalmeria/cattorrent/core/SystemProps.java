/*
 * Looks up android.os.SystemProperties.get by reflection once, at class load. The other three
 * lookups only check that those methods exist. If one of them fails after get was found, getMethod
 * still holds get; if the class is absent, it stays null.
 */
package com.dalmeria.cattorrent.core;

import java.lang.reflect.Method;

public abstract class SystemProps {
    public static final Method getMethod;

    static {
        Method method = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            method = cls.getMethod("get", String.class, String.class);
            cls.getMethod("getInt", String.class, Integer.TYPE);
            cls.getMethod("getLong", String.class, Long.TYPE);
            cls.getMethod("getBoolean", String.class, Boolean.TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getMethod = method;
        }
    }
}
