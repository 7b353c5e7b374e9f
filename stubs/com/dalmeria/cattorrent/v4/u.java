// Stand-in for an obfuscated Google Mobile Ads SDK class (video controller); no ads are shown.
package com.dalmeria.cattorrent.v4;

public final class u {
    public boolean muted;
    public boolean flag;

    public void d(boolean muted, boolean flag) {
        this.muted = muted;
        this.flag = flag;
    }
}
