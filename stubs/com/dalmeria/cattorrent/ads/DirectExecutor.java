// Stand-in for the ads SDK's copy of Guava's direct executor.
package com.dalmeria.cattorrent.ads;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
