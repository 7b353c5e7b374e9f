// Stand-in for a kotlinx.coroutines flow operator source.
package com.dalmeria.cattorrent.flow;

import com.dalmeria.cattorrent.suspend.SuspendLambda;

import kotlin.coroutines.Continuation;

public interface FlowSource {
    Object awaitSuspended(SuspendLambda block, Continuation continuation);
}
