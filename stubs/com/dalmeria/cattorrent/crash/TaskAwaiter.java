// Stand-in for Crashlytics Utils.awaitEvenIfOnMainThread: the stand-in tasks are already complete.
package com.dalmeria.cattorrent.crash;

import com.dalmeria.cattorrent.tasks.Task;

import java.util.concurrent.TimeoutException;

public final class TaskAwaiter {
    private TaskAwaiter() {
    }

    /**
     * Never waits or times out, unlike Crashlytics.
     */
    public static Object await(Task task) throws TimeoutException, Exception {
        if (task.getException() != null) {
            throw task.getException();
        }
        return task.getResult();
    }
}
