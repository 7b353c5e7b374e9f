// Stand-in for Play-services TaskCompletionSource: completes its task.
package com.dalmeria.cattorrent.tasks;

public class TaskCompletion {
    public final Task task = new Task();

    public void setResult(Object result) {
        task.setResult(result);
    }
}
