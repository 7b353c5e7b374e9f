// Stand-in for the ads SDK signal cache: its size.
package com.dalmeria.cattorrent.ads;

public class Cache {
    public int size;
}
