// Stand-in for protobuf ByteString: an immutable run of bytes.
package com.dalmeria.cattorrent.ads;

public class ByteString {
    public static final ByteString EMPTY = new LiteralByteString(new byte[0]);

    public byte[] data;

    public static ByteString copyFrom(byte[] bytes) {
        // Gives null here; protobuf returns a new ByteString holding a copy of the bytes.
        return null;
    }

    public byte[] toByteArray() {
        return null;
    }

    public String toText() {
        return null;
    }
}
