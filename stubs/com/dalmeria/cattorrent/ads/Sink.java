// Stand-in for the ads SDK's Consumer.
package com.dalmeria.cattorrent.ads;

public interface Sink {
    void consume(Object value);
}
