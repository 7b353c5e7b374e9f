// Stand-in for protobuf-lite (Play services measurement): the message of TorrentStatus's second repeated field.
package com.dalmeria.cattorrent.core;

public final class StatusDetail {
}
