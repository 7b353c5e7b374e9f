// Stand-in for Play services phenotype fallback data.
package com.dalmeria.cattorrent.core;

public final class FallbackData {
    public Object data;
}
