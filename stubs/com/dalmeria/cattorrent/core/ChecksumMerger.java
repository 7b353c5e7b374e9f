// Stand-in for the Play services checksum merge: keeps the stored bytes when equal, else takes the new ones.
package com.dalmeria.cattorrent.core;

import java.util.Arrays;
import java.util.function.BiFunction;

public class ChecksumMerger implements BiFunction<Object, Object, Object> {
    public final byte[] bytes;

    public ChecksumMerger(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public Object apply(Object key, Object current) {
        return current instanceof byte[] && Arrays.equals((byte[]) current, bytes) ? current : bytes;
    }
}
