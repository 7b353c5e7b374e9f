// Stand-in for the ads SDK signal writer (protobuf-lite builder).
package com.dalmeria.cattorrent.ads;

/**
 * Every setter drops its value, where a protobuf-lite builder stores it.
 */
public class SettingsWriter {
    public void setLimitA(long value) {
    }

    public void setLimitB(long value) {
    }

    public void setLimitC(long value) {
    }

    public void setLimitD(long value) {
    }

    public void setModeA(int value) {
    }

    public void setTimeA(long value) {
    }

    public void setTimeB(long value) {
    }
}
