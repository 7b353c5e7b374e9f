// Stand-in for the per-thread tracing state of the Play services measurement storage.
package com.dalmeria.cattorrent.core;

public final class TraceState {
}
