// Stand-in for androidx.emoji2's posted load-finished step (kind-selected runnable); the emoji metadata needs no work here.
package com.dalmeria.cattorrent.tasks;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
