// Stand-in for kotlin AbstractPlatformRandom (R8-renamed): a kotlin Random backed by a java.util.Random.
package com.dalmeria.cattorrent.mc;

import java.util.Random;

public abstract class a {
    public abstract Random a();
}
