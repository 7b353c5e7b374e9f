// Stand-in for an ads SDK growable buffer: a position and its array.
package com.dalmeria.cattorrent.api;

public final class e0 {
    public int z;
    public Object A;

    public e0(int seed, int size, int[] table) {
    }

    public void i(int position, int count) {
    }
}
