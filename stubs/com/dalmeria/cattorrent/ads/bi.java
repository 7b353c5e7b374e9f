// Stand-in for an ads SDK protobuf-lite message: client info.
package com.dalmeria.cattorrent.ads;

public final class bi {
    public static BufferBase A() {
        return null;
    }

    public void B(int majorVersion) {
    }

    public void C(int minorVersion) {
    }

    public void z(int clientType) {
    }
}
