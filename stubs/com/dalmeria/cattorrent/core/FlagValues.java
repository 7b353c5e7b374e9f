// Stand-in for protobuf-lite (Play services phenotype): stored flag values.
package com.dalmeria.cattorrent.core;

public final class FlagValues {
}
