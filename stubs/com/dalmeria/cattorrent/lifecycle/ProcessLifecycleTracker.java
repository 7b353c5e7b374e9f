// Stand-in for androidx.lifecycle ProcessLifecycleOwner: counters of started/resumed activities and its registry.
package com.dalmeria.cattorrent.lifecycle;

public class ProcessLifecycleTracker {
    public androidx.lifecycle.LifecycleRegistry registry;
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent = true;
    public boolean stopSent = true;
}
