// Stand-in for an obfuscated Google Mobile Ads SDK interface (ad view).
package com.dalmeria.cattorrent.ads;

public interface pf {
}
