// Stand-in for a kotlin suspend lambda over a flow collector.
package com.dalmeria.cattorrent.suspend;

public class SuspendLambda {
    public final int kind;
    public final Object collector;

    public SuspendLambda(int kind, Object collector) {
        this.kind = kind;
        this.collector = collector;
    }
}
