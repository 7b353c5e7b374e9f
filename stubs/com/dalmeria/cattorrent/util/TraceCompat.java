// Stand-in for androidx.core TraceCompat: begins a trace section.
package com.dalmeria.cattorrent.util;

import android.os.Trace;

public final class TraceCompat {
    private TraceCompat() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }
}
