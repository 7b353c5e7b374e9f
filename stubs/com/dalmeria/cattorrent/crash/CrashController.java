// Stand-in for Crashlytics CrashlyticsController: its worker runs queued tasks inline.
package com.dalmeria.cattorrent.crash;

import com.dalmeria.cattorrent.tasks.Task;

import java.util.concurrent.Callable;

public class CrashController {
    public final Worker worker = new Worker();

    /** Stand-in for Crashlytics CrashlyticsWorker. */
    public static final class Worker {
        public final Queue queue = new Queue();
    }

    /** The worker's task queue. */
    public static final class Queue {
        /**
         * Runs the callable inline; Crashlytics queues it on a background thread.
         */
        public Task submit(Callable task) {
            Task result = new Task();
            try {
                result.setResult(task.call());
            } catch (Exception e) {
                result.setException(e);
            }
            return result;
        }
    }
}
