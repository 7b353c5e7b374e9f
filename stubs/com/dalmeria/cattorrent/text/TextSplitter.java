// Stand-in for guava's Splitter with its internals (strategy, trimmer, limit) open: hands on to guava's Splitter.
package com.dalmeria.cattorrent.text;

import com.dalmeria.cattorrent.textsplit.SplitStrategy;
import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

public final class TextSplitter {
    public final Object strategy;
    public final boolean omitEmptyStrings;
    public final Object trimmer;
    public final int limit;

    public TextSplitter(SplitStrategy strategy, boolean omitEmptyStrings, CharMatcher trimmer, int limit) {
        this.strategy = strategy;
        this.omitEmptyStrings = omitEmptyStrings;
        this.trimmer = trimmer;
        this.limit = limit;
    }

    public static TextSplitter onChar(char separator) {
        return new TextSplitter(new SplitStrategy(Splitter.on(separator)), false, CharMatcher.none(), Integer.MAX_VALUE);
    }

    public static TextSplitter onString(String separator) {
        return new TextSplitter(new SplitStrategy(Splitter.on(separator)), false, CharMatcher.none(), Integer.MAX_VALUE);
    }
}
