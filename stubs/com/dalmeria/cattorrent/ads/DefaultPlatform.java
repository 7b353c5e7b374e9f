// Stand-in for Flogger's default platform, as shaded in Play services.
package com.dalmeria.cattorrent.ads;

public final class DefaultPlatform {
}
