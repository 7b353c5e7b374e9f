// Stand-in for androidx OnBackPressedCallback: a back handler in an activity's LoadResult dispatcher.
package com.dalmeria.cattorrent.activity;

public abstract class BackCallback {

    public boolean b; // minified mEnabled: only enabled callbacks get the back press
    LoadResult dispatcher;

    public BackCallback(boolean enabled) {
        b = enabled;
    }

    public final void setEnabled(boolean enabled) {
        b = enabled;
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
