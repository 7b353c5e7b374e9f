// Stand-in for the tracing helper of the Play services storage that wraps work to carry the current trace.
package com.dalmeria.cattorrent.core;

import com.dalmeria.cattorrent.concurrent.AsyncTransform;
import com.dalmeria.cattorrent.concurrent.FutureCallable;

public final class TracePropagation {
    public static TracedFunction wrap(AsyncTransform function) {
        return null;
    }

    public static FutureCallable wrap(FutureCallable callable) {
        return null;
    }
}
