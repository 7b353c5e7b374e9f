// Stand-in for the ads SDK's current measurement session.
package com.dalmeria.cattorrent.ads;

public class ActiveAdSession extends AdSession {
    public boolean active;

    public void activate() {
        active = true;
    }
}
