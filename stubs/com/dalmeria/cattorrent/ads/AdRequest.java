// Stand-in for the ads SDK request parcel: its cache key.
package com.dalmeria.cattorrent.ads;

public class AdRequest {
    public Object key;
}
