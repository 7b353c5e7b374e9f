// Stand-in for the ads SDK video controller interface (no member is called).
package com.dalmeria.cattorrent.client;

public interface VideoController {
}
