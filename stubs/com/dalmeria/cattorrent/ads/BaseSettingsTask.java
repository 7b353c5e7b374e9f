// Stand-in for the ads SDK reflected signal task base.
package com.dalmeria.cattorrent.ads;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseSettingsTask {
    public BaseSettingsTask(String className, String methodName, ComponentHost host, RequestInfo info, Object reporter) {
    }

    public abstract void apply(Method method, ComponentHost host) throws IllegalAccessException, InvocationTargetException;
}
