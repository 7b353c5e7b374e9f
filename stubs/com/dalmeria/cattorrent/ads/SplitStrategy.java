// Stand-in for the ads SDK's copy of Guava Splitter.Strategy.
package com.dalmeria.cattorrent.ads;

public interface SplitStrategy {
    Object split(Object splitter, CharSequence input);
}
