// Stand-in for a Play services protobuf event: its serialized bytes.
package com.dalmeria.cattorrent.core;

public class EventData {
    public byte[] bytes = new byte[0];

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
