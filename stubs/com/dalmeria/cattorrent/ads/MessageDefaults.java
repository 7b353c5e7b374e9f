// Stand-in for protobuf-lite: the ads SDK's generated message whose builder is AdSignalBuffer.
package com.dalmeria.cattorrent.ads;

public final class MessageDefaults {
}
