// Stand-in for the ads SDK initialization callback.
package com.dalmeria.cattorrent.k4;

public class InitCallback {
    public final int kind;
    public final Object target;

    public InitCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
