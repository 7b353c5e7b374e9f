// Stand-in for the ads SDK measurement session switch.
package com.dalmeria.cattorrent.ads;

public interface Releasable {
    void replaceCurrent(AdSession adSession);
}
