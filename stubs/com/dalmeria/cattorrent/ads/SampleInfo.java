// Stand-in for the ads SDK's ExoPlayer CryptoInfo holder.
package com.dalmeria.cattorrent.ads;

import android.media.MediaCodec;

public class SampleInfo {
    public MediaCodec.CryptoInfo cryptoInfo;
}
