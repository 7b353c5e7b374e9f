// Stand-in for the default MessageHandler of Play services measurement.
package com.dalmeria.cattorrent.core;

public final class DefaultHandler {
}
