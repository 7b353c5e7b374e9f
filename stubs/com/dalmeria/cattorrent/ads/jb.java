// Stand-in for an ads SDK VM byte source: the VM program.
package com.dalmeria.cattorrent.ads;

public final class jb {
    public static jb b;
}
