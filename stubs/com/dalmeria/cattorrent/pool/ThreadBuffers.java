// Stand-in for guava's per-thread escaper output buffer (Platform.charBufferFromThreadLocal).
package com.dalmeria.cattorrent.pool;

public final class ThreadBuffers {
    public static final ThreadLocal<char[]> BUFFER = ThreadLocal.withInitial(() -> new char[1024]);

    private ThreadBuffers() {
    }
}
