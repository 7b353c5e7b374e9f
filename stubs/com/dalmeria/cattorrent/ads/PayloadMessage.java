// Stand-in for protobuf-lite: the ads SDK's generated message handed to a PayloadListener.
package com.dalmeria.cattorrent.ads;

public final class PayloadMessage {
}
