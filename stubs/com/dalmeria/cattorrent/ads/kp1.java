// Stand-in for an obfuscated media player in the ads SDK (one flag and its listeners); nothing is played.
package com.dalmeria.cattorrent.ads;

public final class kp1 {
    public boolean s0;
    public kd0 L = new kd0();
}
