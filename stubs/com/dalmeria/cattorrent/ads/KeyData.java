// Stand-in for the ads SDK's Tink key data.
package com.dalmeria.cattorrent.ads;

public class KeyData {
    public final int kind;
    public final Pool pool;
    public Object material;

    public KeyData(int kind, Pool pool) {
        this.kind = kind;
        this.pool = pool;
    }
}
