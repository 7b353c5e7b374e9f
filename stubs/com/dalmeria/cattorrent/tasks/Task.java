// Stand-in for the Play services Task: completes once with a result or an exception and then runs its success listeners.
package com.dalmeria.cattorrent.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task {
    public boolean canceled;
    public CallbackQueue callbacks;
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Object[]> listeners = new ArrayList<>();

    public void notifyCallbacks() {
    }

    public synchronized boolean isSuccessful() {
        return complete && !canceled && exception == null;
    }

    public synchronized Object getResult() {
        // Returns the field as is; Play services throws when incomplete, failed or canceled.
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public void setResult(Object value) {
        synchronized (this) {
            // A second completion overwrites here; Play services throws on it.
            result = value;
            complete = true;
        }
        for (Object[] pair : takeListeners()) {
            notify(pair);
        }
    }

    public void setException(Exception e) {
        synchronized (this) {
            exception = e;
            complete = true;
        }
        takeListeners();
    }

    public Task addListener(Executor executor, SuccessListener listener) {
        Object[] pair = {executor, listener};
        synchronized (this) {
            if (!complete) {
                listeners.add(pair);
                return this;
            }
        }
        if (isSuccessful()) {
            notify(pair);
        }
        return this;
    }

    private synchronized List<Object[]> takeListeners() {
        List<Object[]> taken = new ArrayList<>(listeners);
        listeners.clear();
        return taken;
    }

    private void notify(Object[] pair) {
        ((Executor) pair[0]).execute(() -> ((SuccessListener) pair[1]).onSuccess(getResult()));
    }

    /** The queue of completion listeners. */
    public static class CallbackQueue {
        public void enqueue(Object callback) {
        }
    }
}
