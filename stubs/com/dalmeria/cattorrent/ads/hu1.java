// Stand-in for an obfuscated media player wrapper in the ads SDK; nothing is played.
package com.dalmeria.cattorrent.ads;

public final class hu1 {
    public Object z;
}
