// Stand-in for guava ListeningScheduledExecutorService (renamed copy in Play services).
package com.dalmeria.cattorrent.concurrent;

/**
 * Extends nothing; guava's version is a ScheduledExecutorService.
 */
public interface ListeningScheduler {
}
