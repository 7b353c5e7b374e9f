// Stand-in for the ads SDK AdFormat.
package com.dalmeria.cattorrent.admodel;

public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, NATIVE, APP_OPEN_AD
}
