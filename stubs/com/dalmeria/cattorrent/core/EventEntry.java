// Stand-in for a Play services listener entry.
package com.dalmeria.cattorrent.core;

public class EventEntry {
    public final int kind;

    public EventEntry(int kind) {
        this.kind = kind;
    }
}
