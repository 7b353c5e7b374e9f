// Stand-in for the ads SDK ad listener interface (no member is called).
package com.dalmeria.cattorrent.k4;

public interface AdCallback {
}
