// Stand-in for the data transport SynchronizationGuard work queue: runs each task at once.
package com.dalmeria.cattorrent.eventstore;

public class EventQueue {
    public void enqueue(Runnable task) {
        task.run();
    }
}
