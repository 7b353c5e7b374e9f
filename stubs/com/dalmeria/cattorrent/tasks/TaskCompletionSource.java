// Stand-in for a completion callback of Play services tasks and data transport: keeps the value it was completed with.
package com.dalmeria.cattorrent.tasks;

public class TaskCompletionSource {
    public Object value;
    public boolean completed;

    public synchronized void complete(Object value) {
        this.value = value;
        this.completed = true;
    }
}
