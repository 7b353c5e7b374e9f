// Stand-in for androidx.activity ComponentActivity's back-invoker hand-off: a queue run on the main thread.
package com.dalmeria.cattorrent.actions;

import android.os.Handler;
import android.os.Looper;

public class ActionDispatcher {
    public final MainQueue handler = new MainQueue();

    public static final class MainQueue {
        private final Handler main = new Handler(Looper.getMainLooper());

        public void enqueue(Runnable task) {
            main.post(task);
        }
    }
}
