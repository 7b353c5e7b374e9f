// Stand-in for an obfuscated Firebase Measurement task holder; nothing is measured or sent.
package com.dalmeria.cattorrent.config;

public final class h2 {
    public Object measurement;

    public void L() {
    }
}
