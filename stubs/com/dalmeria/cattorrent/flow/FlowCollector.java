// Stand-in for kotlinx.coroutines FlowCollector (no member is called).
package com.dalmeria.cattorrent.flow;

public interface FlowCollector {
}
