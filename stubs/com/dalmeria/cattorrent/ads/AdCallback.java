// Stand-in for the ads SDK's copy of Guava FutureCallback.
package com.dalmeria.cattorrent.ads;

public interface AdCallback {
    void writeOfflinePing(Object result);

    void onFailure(Throwable t);
}
