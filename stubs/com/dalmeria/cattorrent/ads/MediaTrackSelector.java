// Stand-in for the ads SDK's ExoPlayer DefaultTrackSelector (no member is called).
package com.dalmeria.cattorrent.ads;

public class MediaTrackSelector {
}
