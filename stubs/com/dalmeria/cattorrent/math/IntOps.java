// Stand-in for the ads SDK's int mixing helper of its opaque predicates.
package com.dalmeria.cattorrent.math;

public final class IntOps {
    // The int form of SignalUploader's long mix: a + b - c + d.
    public static int combine(int a, int b, int c, int d) {
        return a + b - c + d;
    }
}
