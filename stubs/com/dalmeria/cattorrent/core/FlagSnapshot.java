// Stand-in for a Play services phenotype snapshot: flag values and their metadata.
package com.dalmeria.cattorrent.core;

public final class FlagSnapshot {
    public FlagValues getValues() {
        return null;
    }

    public FlagMetadata getMetadata() {
        return null;
    }
}
