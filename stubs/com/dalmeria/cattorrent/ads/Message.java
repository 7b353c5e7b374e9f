// Stand-in for the ads SDK's protobuf message.
package com.dalmeria.cattorrent.ads;

public interface Message {
    int computeSize(Schema schema);
}
