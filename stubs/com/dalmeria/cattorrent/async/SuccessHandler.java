// Stand-in for Play-services Tasks SuccessContinuation.
package com.dalmeria.cattorrent.async;

import com.dalmeria.cattorrent.tasks.Task;

public interface SuccessHandler {
    Task continueOnSuccess(Object result);
}
