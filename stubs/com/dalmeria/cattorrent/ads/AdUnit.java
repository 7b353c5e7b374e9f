// Stand-in for an ads SDK preload ad unit.
package com.dalmeria.cattorrent.ads;

public class AdUnit {
    public String unitId;
    public String pid;
    public String format;

    public String getFormat() {
        return format;
    }
}
