// Stand-in for an ads SDK protobuf-lite enum: the ad format type.
package com.dalmeria.cattorrent.ads;

public enum wi {
    AD_FORMAT_TYPE_UNSPECIFIED, BANNER, INTERSTITIAL, REWARD_BASED_VIDEO_AD, NATIVE_APP_INSTALL
}
