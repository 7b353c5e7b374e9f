// Stand-in for the ads SDK app event listener interface (no member is called).
package com.dalmeria.cattorrent.k4;

public interface AdEventListener {
}
