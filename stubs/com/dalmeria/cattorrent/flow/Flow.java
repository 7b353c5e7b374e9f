// Stand-in for kotlinx.coroutines Flow.
package com.dalmeria.cattorrent.flow;

import kotlin.coroutines.Continuation;

public interface Flow {
    Object awaitSuspended(FlowCollector collector, Continuation continuation);
}
