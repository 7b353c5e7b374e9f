// Stand-in for Flogger's platform holder, as shaded in Play services.
package com.dalmeria.cattorrent.core;

public final class PlatformState {
    public static Object current;

    public static void initialize() {
    }
}
