// Stand-in for the ads SDK offline ping database: pings are collected in memory.
package com.dalmeria.cattorrent.ads;

public class PingDatabase extends StoreBase {
    public final Object lock = new Object();
    public final BufferBase builder = new BufferBase(new PingBatch());
}
