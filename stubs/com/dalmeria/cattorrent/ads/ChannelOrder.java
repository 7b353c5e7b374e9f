// Stand-in for the ads SDK copy of ExoPlayer audio capabilities: the channel-count key.
package com.dalmeria.cattorrent.ads;

import java.util.function.Function;

public final class ChannelOrder {
    public static final Function KEY = null;
}
