// Stand-in for the ads SDK's copy of Guava Splitter.SplittingIterator.
package com.dalmeria.cattorrent.ads;

import java.util.Iterator;

public interface SplitIterator extends Iterator<Object> {
}
