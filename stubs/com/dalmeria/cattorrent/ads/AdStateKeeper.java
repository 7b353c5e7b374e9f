// Stand-in for the ads SDK's (ExoPlayer) audio-becoming-noisy manager.
package com.dalmeria.cattorrent.ads;

public class AdStateKeeper {
}
