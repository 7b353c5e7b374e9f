// Stand-in for a kotlin string-template helper merged into the fragment library: joins two strings.
package com.dalmeria.cattorrent.r1;

public final class k {

    private k() {
    }

    public static String o(String first, String second) { // minified string concatenation
        return first + second;
    }
}
