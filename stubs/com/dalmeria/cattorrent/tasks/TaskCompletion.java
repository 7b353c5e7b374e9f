// Stand-in for Play-services TaskCompletionSource: completes its task.
package com.dalmeria.cattorrent.tasks;

public class TaskCompletion {
    public final AppSettingsResult task = new AppSettingsResult();

    public void setResult(Object result) {
        task.setResult(result);
    }
}
