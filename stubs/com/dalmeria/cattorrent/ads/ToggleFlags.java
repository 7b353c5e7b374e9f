// Stand-in for the ads SDK init-thread flags: both off, so init runs on the calling thread.
package com.dalmeria.cattorrent.ads;

public final class ToggleFlags {
    public static final ToggleFlags bgThreadInit = new ToggleFlags(Boolean.FALSE);
    public static final ToggleFlags looperInit = new ToggleFlags(Boolean.FALSE);

    private final Object value;

    private ToggleFlags(Object value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }
}
