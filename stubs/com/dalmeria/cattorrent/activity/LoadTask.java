// Stand-in for androidx.activity ComponentActivity's task that attaches the back dispatcher to the window's back invoker.
package com.dalmeria.cattorrent.activity;

import com.dalmeria.cattorrent.actions.ActionDispatcher;

public final class LoadTask implements Runnable {
    public final OnBackPressedDispatcher dispatcher;
    public final ActionDispatcher activity;

    public LoadTask(OnBackPressedDispatcher dispatcher, ActionDispatcher activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The framework's back invoker is not used by the stand-ins.
    }
}
