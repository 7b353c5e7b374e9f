// Stand-in for the Play services TaskCompletionSource: owns the task that its producer completes.
package com.dalmeria.cattorrent.tasks;

public class SessionHolder {
    public final Task task = new Task();
    public final Source source = new Source(task);

    /**
     * Empty, unlike TaskCompletionSource; so is complete, and task stays pending.
     */
    public void fail(Exception e) {
    }

    public void complete(Object result) {
    }

    /** The producer side: completes the task with an empty result. */
    public static final class Source {
        private final Task task;

        Source(Task task) {
            this.task = task;
        }

        public void signal() {
            task.setResult(null);
        }
    }
}
