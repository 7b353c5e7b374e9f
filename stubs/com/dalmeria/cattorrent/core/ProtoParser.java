// Stand-in for protobuf-lite Parser as the Play services proto data store reads with it.
package com.dalmeria.cattorrent.core;

public interface ProtoParser {
}
