// Stand-in for the ads SDK's ExoPlayer subtitle transcoding track output.
package com.dalmeria.cattorrent.ads;

public class SubtitleTrackOutput implements TrackSink {
    public final TrackSink delegate;
    public final SubtitleParserFactory parserFactory;
    public boolean tracksEnded;

    public SubtitleTrackOutput(TrackSink delegate, SubtitleParserFactory parserFactory) {
        this.delegate = delegate;
        this.parserFactory = parserFactory;
    }
}
