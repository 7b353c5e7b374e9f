// Stand-in for an R8-renamed androidx class whose shared instance o1.AccessibilityViewProperty creates.
package com.dalmeria.cattorrent.d7;

public final class f {
    public static f A;

    public f(int kind) {
    }
}
