// Stand-in for Play-services measurement's worker queue (zzgy): measurement is off, tasks are dropped.
package com.dalmeria.cattorrent.config;

public class EventQueue {
    public void post(Object task) {
        // Analytics is off: nothing is queued.
    }
}
