// Stand-in for an unidentified releasable of Play services measurement.
package com.dalmeria.cattorrent.core;

public abstract class Releasable {
    public abstract void release();
}
