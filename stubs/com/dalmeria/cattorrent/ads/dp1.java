// Stand-in for an obfuscated media player holder in the ads SDK.
package com.dalmeria.cattorrent.ads;

public final class dp1 {
    public kp1 f = new kp1();
}
