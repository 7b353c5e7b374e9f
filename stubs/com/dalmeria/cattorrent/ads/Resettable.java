// Stand-in for an ads SDK task interface.
package com.dalmeria.cattorrent.ads;

public interface Resettable {
    void runTask();
}
