// Stand-in for the ads SDK's (ExoPlayer AudioCapabilitiesReceiver) state holder.
package com.dalmeria.cattorrent.ads;

public class AdStateHolder {
    public Object manager;
    public Object settings;
    public Object state;

    public Object currentState() {
        return state;
    }

    public void notifyState(Object newState) {
        state = newState;
    }
}
