// Stand-in for the ads SDK measurement session owner: its current session.
package com.dalmeria.cattorrent.ads;

public class Session {
    public AdSession current;
}
