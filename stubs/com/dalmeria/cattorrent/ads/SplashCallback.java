// Stand-in for an ads SDK mediation callback interface (no member is called).
package com.dalmeria.cattorrent.ads;

public interface SplashCallback {
}
