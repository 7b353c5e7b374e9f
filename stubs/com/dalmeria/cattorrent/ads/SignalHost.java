// Stand-in for the ads SDK signal host: its manager.
package com.dalmeria.cattorrent.ads;

public class SignalHost {
    public Object manager;
}
