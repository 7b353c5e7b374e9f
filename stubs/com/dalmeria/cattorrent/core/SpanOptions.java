// Stand-in for tracing span options of the Play services measurement storage.
package com.dalmeria.cattorrent.core;

public interface SpanOptions {
}
