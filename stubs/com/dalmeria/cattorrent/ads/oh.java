// Stand-in for an ads SDK protobuf-lite message: signal counts.
package com.dalmeria.cattorrent.ads;

public final class oh {
    public static BufferBase z() {
        return null;
    }

    public void A(int count) {
    }

    public void B(int networkClass) {
    }
}
