package com.dalmeria.cattorrent.ads;

public final class DecoderInfo {
    public final boolean enabled;
    public final String name;
    public final boolean secure;

    /**
     * The constructor argument order is name, enabled, secure.
     */
    public DecoderInfo(String name, boolean z, boolean z2) {
        this.enabled = z;
        this.name = name;
        this.secure = z2;
    }
}
