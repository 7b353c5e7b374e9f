// Stand-in for androidx.core ActivityRecreator's reflective handles; none are looked up, so activities use recreate().
package com.dalmeria.cattorrent.recreate;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityRecreateReflection {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Field mainThreadField;
    public static Field tokenField;
    public static Method performStopMethod;
    public static Method performStopLegacyMethod;
    public static Method relaunchMethod;

    private ActivityRecreateReflection() {
    }
}
