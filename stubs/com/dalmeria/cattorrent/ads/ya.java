// Stand-in for an ads SDK VM constant: the key-stream table.
package com.dalmeria.cattorrent.ads;

public final class ya {
    public static int[] a;
}
