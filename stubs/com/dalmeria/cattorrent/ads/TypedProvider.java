// Stand-in for an ads SDK provider of one typed value.
package com.dalmeria.cattorrent.ads;

public class TypedProvider {
    public final Object input;
    public final int kind;

    public TypedProvider(Object input, int kind) {
        this.input = input;
        this.kind = kind;
    }
}
