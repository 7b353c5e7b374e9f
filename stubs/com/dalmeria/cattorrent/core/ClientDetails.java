// Stand-in for protobuf-lite (Play services measurement): the message held in ClientInfo's info field.
package com.dalmeria.cattorrent.core;

public final class ClientDetails {
}
