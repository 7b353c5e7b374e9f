// Stand-in for Play-services Tasks Continuation (continueWithTask on completion).
package com.dalmeria.cattorrent.async;

import com.dalmeria.cattorrent.tasks.Task;

public interface CompletionHandler {
    Object handleCompletion(Task task);
}
