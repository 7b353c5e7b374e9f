// Stand-in for the tracing helper of the Play services storage that attaches the trace to an error.
package com.dalmeria.cattorrent.core;

public final class TraceErrors {
    public static void attach(Throwable throwable) {
    }
}
