// Stand-in for Guava DirectExecutor: runs the task on the calling thread.
package com.dalmeria.cattorrent.concurrent;

import java.util.concurrent.Executor;

public enum InlineExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
