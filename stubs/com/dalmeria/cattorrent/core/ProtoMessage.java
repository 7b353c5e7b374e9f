// Stand-in for protobuf-lite MessageLite as the Play services proto data store keeps it.
package com.dalmeria.cattorrent.core;

import java.io.IOException;
import java.io.OutputStream;

public interface ProtoMessage {
    Object dynamicMethod(int method);

    void writeTo(OutputStream output) throws IOException;
}
