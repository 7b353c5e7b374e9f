// Stand-in for an ads SDK VM constant: the opcodes by number.
package com.dalmeria.cattorrent.ads;

import java.util.HashMap;

public final class pb {
    public static HashMap a;
}
