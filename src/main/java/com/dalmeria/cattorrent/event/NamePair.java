package com.dalmeria.cattorrent.event;

import com.dalmeria.cattorrent.uri.HierarchicalUri;

/**
 * Immutable name with two HierarchicalUri values. Their order is the only distinction between
 * them.
 */
public final class NamePair {

    public final String name;
    public final HierarchicalUri first;
    public final HierarchicalUri second;

    public NamePair(String name, HierarchicalUri first, HierarchicalUri second) {
        this.name = name;
        this.first = first;
        this.second = second;
    }
}
