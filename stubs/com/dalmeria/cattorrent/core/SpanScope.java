// Stand-in for a tracing scope of the Play services measurement storage.
package com.dalmeria.cattorrent.core;

public interface SpanScope {
}
