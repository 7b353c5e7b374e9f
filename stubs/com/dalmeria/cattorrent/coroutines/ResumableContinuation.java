// Stand-in for kotlinx.coroutines CancellableContinuation.
package com.dalmeria.cattorrent.coroutines;

public interface ResumableContinuation {
    void resumeWith(Object result);

    boolean cancel(Throwable cause);
}
