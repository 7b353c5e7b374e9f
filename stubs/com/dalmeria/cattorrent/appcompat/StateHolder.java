// Stand-in for the appcompat TwilightManager state.
package com.dalmeria.cattorrent.appcompat;

public class StateHolder {
    public boolean isNight;
    public long nextUpdate;
}
