// Stand-in for the ads SDK copy of ExoPlayer: a codec description.
package com.dalmeria.cattorrent.ads;

public class CodecDescriptor {
    public String name;
}
