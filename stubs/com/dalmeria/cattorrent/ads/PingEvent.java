// Stand-in for an ads SDK offline ping.
package com.dalmeria.cattorrent.ads;

public class PingEvent {
    public String data = "";

    public String serialize() {
        return data;
    }
}
