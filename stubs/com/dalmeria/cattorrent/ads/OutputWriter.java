// Stand-in for the ads SDK's protobuf CodedOutputStream: writes tags and lengths as varints.
package com.dalmeria.cattorrent.ads;

import java.io.ByteArrayOutputStream;

public class OutputWriter {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public Object owner;

    public void writeTag(int field, int wireType) {
        writeLength((field << 3) | wireType);
    }

    public void writeLength(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
