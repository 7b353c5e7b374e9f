// Stand-in for datatransport's upload job task: holds the transport context to reschedule.
package com.dalmeria.cattorrent.startup;

public class LatchTask {
    public TransportContextHolder contextHolder;

    /** The transport context the task was scheduled for. */
    public static final class TransportContextHolder {
        public Object scheduled;
    }
}
