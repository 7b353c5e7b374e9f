// Stand-in for the ads SDK's copy of Guava ImmutableList internals (no member is called).
package com.dalmeria.cattorrent.ads;

public class ReadOnlyListFactory {
}
