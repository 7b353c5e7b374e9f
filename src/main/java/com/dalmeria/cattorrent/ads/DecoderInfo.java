/*
 * An immutable record of a decoder's name and its enabled and secure flags.
 */
package com.dalmeria.cattorrent.ads;

public final class DecoderInfo {
    public final boolean enabled;
    public final String name;
    public final boolean secure;

    public DecoderInfo(String name, boolean enabled, boolean secure) {
        this.enabled = enabled;
        this.name = name;
        this.secure = secure;
    }
}
