// Stand-in for androidx FragmentViewLifecycleOwner: the lifetime of a fragment's view; back callbacks tied to it are removed with the view.
package com.dalmeria.cattorrent.fragment;

import com.dalmeria.cattorrent.activity.BackCallback;

import java.util.ArrayList;

public final class ViewLifecycleOwner {

    private final ArrayList<BackCallback> callbacks = new ArrayList<>();
    private boolean destroyed;

    /** Ties the callback to this view; false when the view is already gone. */
    public final boolean own(BackCallback callback) {
        if (destroyed) {
            return false;
        }
        callbacks.add(callback);
        return true;
    }

    final void destroy() {
        destroyed = true;
        for (BackCallback callback : new ArrayList<>(callbacks)) {
            callback.remove();
        }
        callbacks.clear();
    }
}
