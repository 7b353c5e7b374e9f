// Stand-in for the ads SDK's Dagger factory of one pipeline stage.
package com.dalmeria.cattorrent.ads;

public final class HttpFactory {
    public static final HttpFactory INSTANCE = new HttpFactory();
}
