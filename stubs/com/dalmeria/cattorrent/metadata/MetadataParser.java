// Stand-in for static helpers merged under one name: AppCompatResources colour lists and the Play services Tasks factory.
package com.dalmeria.cattorrent.metadata;

import android.content.Context;
import android.content.res.ColorStateList;

import com.dalmeria.cattorrent.tasks.Task;

import java.util.List;

public final class MetadataParser {
    private MetadataParser() {
    }

    public static ColorStateList loadColorStateList(Context context, int resId) {
        return context.getColorStateList(resId);
    }

    public static Task completed(Object result) {
        Task task = new Task();
        task.setResult(result);
        return task;
    }

    /** Completes once every task has; the first failure fails the whole. */
    public static Task whenAll(List<Task> tasks) {
        Task all = new Task();
        // Reads each task once, skipping nulls; Play services waits for all and rejects null
        // tasks.
        for (Task task : tasks) {
            if (task != null && task.getException() != null) {
                all.setException(task.getException());
                return all;
            }
        }
        all.setResult(null);
        return all;
    }
}
