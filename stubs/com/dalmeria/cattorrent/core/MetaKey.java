// Stand-in for Flogger MetadataKey, as shaded in Play services measurement.
package com.dalmeria.cattorrent.core;

public final class MetaKey {
}
