// Stand-in for the ads SDK copy of ExoPlayer: the audio sink.
package com.dalmeria.cattorrent.ads;

import java.util.concurrent.atomic.AtomicInteger;

public class AudioSink {
    public static AtomicInteger pendingReleaseCount;
    public SinkListener listener;
    public Object currentTrack;
    public SinkConfiguration configuration;
    public PositionTracker positionTracker;
    public long lastFeedTime;
    public boolean stalled;
}
