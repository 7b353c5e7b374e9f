// Stand-in for the tracer of the Play services storage.
package com.dalmeria.cattorrent.core;

public interface Tracer {
    TraceSpan beginSpan(String name);
}
