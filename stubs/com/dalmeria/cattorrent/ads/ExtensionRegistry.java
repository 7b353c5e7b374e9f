// Stand-in for protobuf ExtensionRegistryLite: the ads messages declare no extensions.
package com.dalmeria.cattorrent.ads;

public final class ExtensionRegistry {
}
