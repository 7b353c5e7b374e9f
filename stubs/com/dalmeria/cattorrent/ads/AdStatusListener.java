// Stand-in for the ads SDK's app-event / status listener.
package com.dalmeria.cattorrent.ads;

public interface AdStatusListener {
    void onStatusChanged(String name, int code, String info, boolean flag);
}
