// Stand-in for an ads SDK VM constant: the errors a program may recover from.
package com.dalmeria.cattorrent.ads;

public final class bb {
    public static j21 a;
}
