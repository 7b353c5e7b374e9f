// Stand-in for an ads SDK component host: the signal writer it fills.
package com.dalmeria.cattorrent.ads;

public class ComponentHost {
    public Object writer;

    public void prepare() {
    }

    public void setState(int state) {
    }
}
