// Stand-in for the Play services Api.Client (no member is called).
package com.dalmeria.cattorrent.client;

public interface InternalClient {
}
