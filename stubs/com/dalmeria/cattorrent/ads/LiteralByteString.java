// Stand-in for protobuf LiteralByteString: a ByteString over a byte array.
package com.dalmeria.cattorrent.ads;

public final class LiteralByteString extends ByteString {
    public final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        this.bytes = bytes;
    }
}
