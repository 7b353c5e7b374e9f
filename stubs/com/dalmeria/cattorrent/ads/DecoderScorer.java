// Stand-in for the ads SDK copy of ExoPlayer: a decoder score.
package com.dalmeria.cattorrent.ads;

public interface DecoderScorer {
    int score(Object codec);
}
