// Stand-in for the ads SDK's generated header message of a Payload.
package com.dalmeria.cattorrent.ads;

public final class Header {
    private static final Header DEFAULT_INSTANCE = new Header();

    public static Header getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
