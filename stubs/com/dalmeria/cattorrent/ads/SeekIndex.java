// Stand-in for the ads SDK's ExoPlayer SeekMap (no member is called).
package com.dalmeria.cattorrent.ads;

public interface SeekIndex {
}
