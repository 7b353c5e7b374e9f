// Stand-in for the ads SDK ad loader interface (no member is called).
package com.dalmeria.cattorrent.k4;

public interface AdAdapter {
}
