// Stand-in for an ads SDK measurement session: closing it only marks it closed.
package com.dalmeria.cattorrent.ads;

public class AdSession {
    public SessionTracker tracker;
    public EventChannel channel;
    public boolean closed;

    public void close() {
        closed = true;
    }
}
