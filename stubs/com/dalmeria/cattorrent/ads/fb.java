// Stand-in for an ads SDK class of VM opcode handlers.
package com.dalmeria.cattorrent.ads;

import java.util.function.Function;

public final class fb {
    public static Function b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v;
}
