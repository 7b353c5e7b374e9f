// Stand-in for a data transport TransportContext as scheduled: its backend name.
package com.dalmeria.cattorrent.events;

public class ScheduledEvent {
    public final String backend;

    public ScheduledEvent(String backend) {
        this.backend = backend;
    }
}
