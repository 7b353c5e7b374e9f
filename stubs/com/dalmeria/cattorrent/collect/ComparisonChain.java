// Stand-in for guava ComparisonChain's three chain states (still undecided, less, greater): guava chains in those states.
package com.dalmeria.cattorrent.collect;

public final class ComparisonChain {
    public static final com.google.common.collect.ComparisonChain ACTIVE = com.google.common.collect.ComparisonChain.start();
    public static final com.google.common.collect.ComparisonChain LESS = ACTIVE.compare(-1, 0);
    public static final com.google.common.collect.ComparisonChain GREATER = ACTIVE.compare(1, 0);

    private ComparisonChain() {
    }
}
