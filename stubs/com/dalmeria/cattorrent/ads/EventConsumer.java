// Stand-in for the ads SDK copy of ExoPlayer: an event consumer.
package com.dalmeria.cattorrent.ads;

public interface EventConsumer {
    void accept(Object value);
}
