// Stand-in for an ads SDK ad loader listener interface (no member is called).
package com.dalmeria.cattorrent.ads;

public interface AdLoaderListener {
}
