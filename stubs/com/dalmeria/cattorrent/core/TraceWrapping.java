// Stand-in for the tracing helper of the Play services storage that wraps an async function to carry the current trace.
package com.dalmeria.cattorrent.core;

import com.dalmeria.cattorrent.concurrent.AsyncTransform;

public final class TraceWrapping {
    public static ChainedFunction wrapAsync(AsyncTransform function) {
        return null;
    }
}
