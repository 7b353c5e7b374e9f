// Stand-in for a Play services holder of one value.
package com.dalmeria.cattorrent.functions;

public final class ValueHolder {
    public Object value;
}
