// Stand-in for androidx OnBackPressedCallback: a back handler in an activity's OnBackPressedDispatcher.
package com.dalmeria.cattorrent.activity;

public abstract class BackCallback {

    public boolean enabled; // only enabled callbacks get the back press
    OnBackPressedDispatcher dispatcher;

    public BackCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Takes this callback out of its dispatcher. */
    public final void remove() {
        if (dispatcher != null) {
            dispatcher.callbacks.remove(this);
            dispatcher = null;
        }
    }

    public abstract void handleOnBackPressed();
}
