// Stand-in for an ads SDK ad controller.
package com.dalmeria.cattorrent.ads;

public interface AdController {
    void initialize();

    void start();

    void stop();

    void release();
}
