// Stand-in for an unidentified int holder of Play services measurement.
package com.dalmeria.cattorrent.core;

public final class IntHolder {
    public IntHolder(int value) {
    }
}
