// Stand-in for the ads SDK's AdView event listener.
package com.dalmeria.cattorrent.ads;

public interface AdViewListener {
    void onAdEvent();
}
