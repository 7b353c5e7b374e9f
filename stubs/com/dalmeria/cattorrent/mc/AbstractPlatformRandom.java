// Stand-in for kotlin AbstractPlatformRandom: a kotlin Random backed by a java.util.Random.
package com.dalmeria.cattorrent.mc;

import java.util.Random;

public abstract class AbstractPlatformRandom {
    public abstract Random getImpl();
}
