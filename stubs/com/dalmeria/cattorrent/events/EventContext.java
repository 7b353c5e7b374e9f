// Stand-in for a data transport EventInternal (no member is called).
package com.dalmeria.cattorrent.events;

public class EventContext {
}
