// Stand-in for the ads SDK copy of ExoPlayer: the codec utility cache.
package com.dalmeria.cattorrent.ads;

import java.util.HashMap;

public final class CodecUtil {
    public static HashMap cache;
}
