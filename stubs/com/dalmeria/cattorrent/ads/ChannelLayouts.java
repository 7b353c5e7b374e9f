// Stand-in for the ads SDK copy of ExoPlayer audio capabilities: channel layouts.
package com.dalmeria.cattorrent.ads;

public final class ChannelLayouts {
    public static Object fromChannels(int channels) {
        return null;
    }
}
