// Stand-in for the ads SDK AdFormat.
package com.dalmeria.cattorrent.adrequest;

public enum AdFormat {
    INTERSTITIAL, REWARDED, APP_OPEN_AD
}
