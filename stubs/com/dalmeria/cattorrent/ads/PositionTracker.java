// Stand-in for the ads SDK copy of ExoPlayer: the audio track position tracker.
package com.dalmeria.cattorrent.ads;

import android.media.AudioTrack;

public class PositionTracker {
    public AudioTrack audioTrack;
}
