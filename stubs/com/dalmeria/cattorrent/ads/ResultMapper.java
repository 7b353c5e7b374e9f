// Stand-in for an ads SDK result mapping: gives the held result.
package com.dalmeria.cattorrent.ads;

import com.google.common.base.Function;

public class ResultMapper implements Function<Object, Object> {
    public final int kind;
    public final ResultHolder holder;

    public ResultMapper(int kind, ResultHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public Object apply(Object input) {
        return holder.value;
    }
}
