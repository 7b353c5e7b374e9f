// Stand-in for the ads SDK signal program version constant.
package com.dalmeria.cattorrent.ads;

public final class VersionBytes {
    public static byte[] expected() {
        return null;
    }
}
