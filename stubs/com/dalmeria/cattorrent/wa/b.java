// Stand-in for an obfuscated Firebase/Play services request holder (callback and its key).
package com.dalmeria.cattorrent.wa;

public final class b {
    public Object C;
    public Object z;
}
