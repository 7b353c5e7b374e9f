// Stand-in for the data transport TransportContext: backend name, extras and priority.
package com.dalmeria.cattorrent.transport;

import com.dalmeria.cattorrent.priority.Priority;

public class ScheduledEvent {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public ScheduledEvent(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public ScheduledEvent withPriority(Priority priority) {
        return new ScheduledEvent(backendName, extras, priority);
    }

    @Override
    public String toString() {
        // The extras are left out; the library's toString adds them base64-encoded as a third
        // part.
        return "TransportContext(" + backendName + ", " + priority + ")";
    }
}
