// Stand-in for the ads SDK's ExoPlayer TrackOutput (no member is called).
package com.dalmeria.cattorrent.ads;

public interface TrackSink {
}
