// Stand-in for ads SDK value holders.
package com.dalmeria.cattorrent.ads;

public interface Holder {
    Object getHolder();

    AdState getState();

    Object getOutput();
}
