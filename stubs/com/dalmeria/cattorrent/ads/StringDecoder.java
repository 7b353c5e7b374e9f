// Stand-in for the ads SDK's hidden-string decoder: decodes nothing.
package com.dalmeria.cattorrent.ads;

public final class StringDecoder {
    public static String decode(String encoded) {
        return null;
    }
}
