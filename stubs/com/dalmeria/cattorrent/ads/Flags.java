// Stand-in for the ads SDK flags read here: all off.
package com.dalmeria.cattorrent.ads;

public final class Flags {
    public static final Flag lowercaseSlotId = new Flag(Boolean.FALSE);
    public static final Flag copySignalSizes = new Flag(Boolean.FALSE);
    public static final Flag reportTokenStatus = new Flag(Boolean.FALSE);
    public static final Flag combinedSignals = new Flag(Boolean.FALSE);
    public static final Flag persistWithCallback = new Flag(Boolean.FALSE);

    private Flags() {
    }
}
