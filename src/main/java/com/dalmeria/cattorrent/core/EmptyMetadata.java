/*
 * Metadata table with no entries, shared through EMPTY: size is zero, so every index read throws
 * IndexOutOfBoundsException, and lookup returns null for any key.
 */
package com.dalmeria.cattorrent.core;

public final class EmptyMetadata extends MetadataTable {

    public static final EmptyMetadata EMPTY = new EmptyMetadata();

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final MetaKey getEntry(final int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    @Override
    public final Object getValue(final int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    @Override
    public final Object lookup(final MetaKey key) {
        return null;
    }
}
