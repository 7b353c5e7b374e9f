// Stand-in for an obfuscated event of the ads SDK's media player (a changed flag).
package com.dalmeria.cattorrent.ads;

public final class wh1 {
    public final boolean value;

    public wh1(boolean value) {
        this.value = value;
    }
}
