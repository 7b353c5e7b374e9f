// Stand-in for an unidentified event sink of Play services measurement, handed to a MessageHandler.
package com.dalmeria.cattorrent.core;

public interface EventSink {
}
