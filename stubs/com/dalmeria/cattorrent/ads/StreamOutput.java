// Stand-in for the ads SDK's ExoPlayer ExtractorOutput.
package com.dalmeria.cattorrent.ads;

public interface StreamOutput {
    void attach(SeekIndex seekIndex);

    TrackSink getStream(int id, int trackType);

    void flushAll();
}
