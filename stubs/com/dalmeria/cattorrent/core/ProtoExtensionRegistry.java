// Stand-in for protobuf-lite ExtensionRegistryLite (Play services).
package com.dalmeria.cattorrent.core;

public final class ProtoExtensionRegistry {
}
