// Stand-in for protobuf-lite (Play services phenotype): stored flag metadata.
package com.dalmeria.cattorrent.core;

public final class FlagMetadata {
}
