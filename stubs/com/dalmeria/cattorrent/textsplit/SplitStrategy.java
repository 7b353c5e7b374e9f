// Stand-in for guava's Splitter.Strategy: splits with a guava Splitter set up from the TextSplitter.
package com.dalmeria.cattorrent.textsplit;

import com.dalmeria.cattorrent.text.TextSplitter;
import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.util.Iterator;

public final class SplitStrategy {
    private final Splitter base;

    public SplitStrategy(Splitter base) {
        this.base = base;
    }

    public Iterator<String> iterator(TextSplitter splitter, CharSequence sequence) {
        Splitter s = base.trimResults((CharMatcher) splitter.trimmer).limit(splitter.limit);
        if (splitter.omitEmptyStrings) {
            s = s.omitEmptyStrings();
        }
        return s.split(sequence).iterator();
    }
}
