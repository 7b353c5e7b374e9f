// Stand-in for an ads SDK copy of a Guava ImmutableSet.
package com.dalmeria.cattorrent.ads;

public class j21 {
    /**
     * Always false here, whereas Guava's ImmutableSet reports true for an element it holds.
     */
    public boolean contains(Object value) {
        return false;
    }
}
