// Stand-in for androidx.tracing TraceApi18Impl's reflective handle (not looked up).
package com.dalmeria.cattorrent.trace;

import java.lang.reflect.Method;

public final class TraceHelper {
    public static Method traceMethod;

    private TraceHelper() {
    }
}
