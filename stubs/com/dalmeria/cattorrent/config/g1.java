// Stand-in for an obfuscated Firebase Measurement service state (data collection flag); nothing is sent.
package com.dalmeria.cattorrent.config;

public final class g1 {
    public Boolean W;
    public o0 D = new o0();

    public boolean e() {
        return W != null && W.booleanValue();
    }

    public static void m(o0 logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
