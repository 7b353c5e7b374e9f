// Stand-in for an obfuscated Google Mobile Ads SDK class (ad view visibility flag); no ads are shown.
package com.dalmeria.cattorrent.ads;

public final class hr {
    public boolean visible;

    public void Q(boolean visible) {
        this.visible = visible;
    }
}
