// Stand-in for the ads SDK copy of ExoPlayer: a media event (no member is called).
package com.dalmeria.cattorrent.ads;

public class MediaEvent {
}
