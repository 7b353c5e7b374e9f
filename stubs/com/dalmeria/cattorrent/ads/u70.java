// Stand-in for an obfuscated Google Mobile Ads SDK class (native ad manager); clicks are dropped.
package com.dalmeria.cattorrent.ads;

public final class u70 {
    public pf w;
    public final Recorder n = new Recorder();

    public Object p() {
        return null;
    }

    public static final class Recorder {
        public int clicks;

        public void m(Object event, Object view, Object assets, Object clickables, boolean custom, Object scaleType, int source) {
            clicks++;
        }
    }
}
