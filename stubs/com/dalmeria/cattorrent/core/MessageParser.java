// Stand-in for protobuf-lite Parser (Play services measurement).
package com.dalmeria.cattorrent.core;

public interface MessageParser {
}
