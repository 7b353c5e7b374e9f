// Stand-in for the ads SDK's protobuf message schema.
package com.dalmeria.cattorrent.ads;

import java.io.IOException;

public interface Schema {
    void writeTo(Message message, Object writer) throws IOException;
}
