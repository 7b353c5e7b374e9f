// Stand-in for a Mobstore write option set (Play services): what to write and how.
package com.dalmeria.cattorrent.core;

public final class WriteSpec {
    public WriteSpec[] extras;

    public WriteSpec(int kind) {
    }

    public WriteSpec(Object message) {
    }
}
