// Stand-in for the ads SDK ad lifecycle listener.
package com.dalmeria.cattorrent.ads;

public interface Lifecycle {
    void onStart();

    void onStop();

    void onDestroy();
}
