// Stand-in for the ads SDK offline ping writer: its store.
package com.dalmeria.cattorrent.ads;

public class PingWriter {
    public StoreBase store;
}
