// Stand-in for the ads SDK LoadAdError (no member is called).
package com.dalmeria.cattorrent.adsapi;

public class AdLoadError {
}
