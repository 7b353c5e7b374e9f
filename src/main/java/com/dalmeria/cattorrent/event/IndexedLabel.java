package com.dalmeria.cattorrent.event;

public final class IndexedLabel {
    public final int index;
    public final String label;
    public final int size;

    /**
     * Constructor order is label, index, size. Swapping the two ints still compiles without error.
     */
    public IndexedLabel(String label, int index, int size) {
        this.index = index;
        this.label = label;
        this.size = size;
    }
}
