// Stand-in for androidx OnBackPressedDispatcher: gives a back press to the latest enabled callback, else to the activity's own back handling.
package com.dalmeria.cattorrent.activity;

import com.dalmeria.cattorrent.fragment.ViewLifecycleOwner;

import java.util.ArrayList;

public final class OnBackPressedDispatcher {

    final ArrayList<BackCallback> callbacks = new ArrayList<>();
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /**
     * The owner bounds the callback's life: a fragment view's owner removes it with the view; the
     * activity's callbacks live as long as this dispatcher.
     */
    public final void addCallback(BackCallback callback, Object owner) {
        if (owner instanceof ViewLifecycleOwner && !((ViewLifecycleOwner) owner).own(callback)) {
            return;
        }
        callback.remove();
        callback.dispatcher = this;
        callbacks.add(callback);
    }

    public final void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            BackCallback callback = callbacks.get(i);
            if (callback.enabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
