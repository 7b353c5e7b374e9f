// Stand-in for the ads SDK ad event bus.
package com.dalmeria.cattorrent.ads;

public class EventBus {
    public void post(Object event) {
    }

    public void dispatch(int code) {
    }
}
