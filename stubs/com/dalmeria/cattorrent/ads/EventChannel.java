// Stand-in for the ads SDK session event channel: notices are dropped.
package com.dalmeria.cattorrent.ads;

public class EventChannel {
    public void send(Notice notice) {
    }
}
