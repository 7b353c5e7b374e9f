// Stand-in for protobuf-lite Internal.ProtobufList (Play services measurement).
package com.dalmeria.cattorrent.core;

import java.util.List;

public interface MessageList extends List {
}
