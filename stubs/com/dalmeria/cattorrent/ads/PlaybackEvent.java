// Stand-in for the ads SDK copy of ExoPlayer: a playback event (no member is called).
package com.dalmeria.cattorrent.ads;

public class PlaybackEvent {
}
