// Stand-in for guava ListeningExecutorService (renamed copy in Play services).
package com.dalmeria.cattorrent.concurrent;

import java.util.concurrent.Executor;

/**
 * Extends only Executor; guava's ListeningExecutorService extends ExecutorService.
 */
public interface ListeningExecutor extends Executor {
}
