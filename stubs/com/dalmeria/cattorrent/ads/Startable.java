// Stand-in for an ads SDK startable.
package com.dalmeria.cattorrent.ads;

public interface Startable {
    void start();
}
