// Stand-in for the ads SDK's screen/user-present state.
package com.dalmeria.cattorrent.system;

public class ScreenStateHolder {
    public volatile boolean userPresent;
}
