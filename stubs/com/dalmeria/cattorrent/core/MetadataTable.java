// Stand-in for Flogger Metadata, as shaded in Play services measurement.
package com.dalmeria.cattorrent.core;

public abstract class MetadataTable {
    public abstract int size();

    public abstract MetaKey getEntry(int index);

    public abstract Object getValue(int index);

    public abstract Object lookup(MetaKey key);
}
