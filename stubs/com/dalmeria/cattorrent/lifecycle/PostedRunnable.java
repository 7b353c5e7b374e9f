// Stand-in for androidx ServiceLifecycleDispatcher.DispatchRunnable: hands the event to the registry once.
package com.dalmeria.cattorrent.lifecycle;

public class PostedRunnable implements Runnable {
    public final androidx.lifecycle.LifecycleRegistry registry;
    public final LifecycleEvent event;
    private boolean dispatched;

    public PostedRunnable(androidx.lifecycle.LifecycleRegistry registry, LifecycleEvent event) {
        this.registry = registry;
        this.event = event;
    }

    @Override
    public void run() {
        if (!dispatched) {
            dispatched = true;
            registry.handleLifecycleEvent(event);
        }
    }
}
