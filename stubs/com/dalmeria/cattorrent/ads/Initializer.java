// Stand-in for the ads SDK initializer state.
package com.dalmeria.cattorrent.ads;

public final class Initializer {
    public static int state;

    private Initializer() {
    }
}
