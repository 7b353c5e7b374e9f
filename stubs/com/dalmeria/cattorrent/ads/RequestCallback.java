// Stand-in for a Play services request callback (no member is called).
package com.dalmeria.cattorrent.ads;

public interface RequestCallback {
}
