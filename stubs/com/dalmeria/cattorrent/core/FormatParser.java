// Stand-in for Flogger MessageParser, as shaded in Play services measurement.
package com.dalmeria.cattorrent.core;

public abstract class FormatParser {
}
