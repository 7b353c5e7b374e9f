// Stand-in for the Play services SuccessContinuation: turns a result into the next task.
package com.dalmeria.cattorrent.tasks;

public interface SuccessContinuation {
    Task then(Object result);
}
