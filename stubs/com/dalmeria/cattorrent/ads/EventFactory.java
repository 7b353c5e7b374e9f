// Stand-in for the ads SDK event logger factory.
package com.dalmeria.cattorrent.ads;

public interface EventFactory {
    EventBuilder newEvent();
}
