// Stand-in for Crashlytics CrashlyticsController at crash time: nothing is logged or sent.
package com.dalmeria.cattorrent.crash;

import com.dalmeria.cattorrent.metadata.MetadataParser;
import com.dalmeria.cattorrent.tasks.Task;

import java.util.concurrent.Executor;

public class CustomKeyManager {
    public final Coordinator reportingCoordinator = new Coordinator();
    public final Worker backgroundWorker = new Worker();

    public static Task logPendingEvents(CustomKeyManager manager) {
        return MetadataParser.completed(null);
    }

    /** Stand-in for Crashlytics SessionReportingCoordinator: no reports are sent. */
    public static final class Coordinator {
        public Task sendReports(String sessionId, Executor executor) {
            return MetadataParser.completed(null);
        }
    }

    /** Stand-in for Crashlytics CrashlyticsWorker. */
    public static final class Worker {
        /**
         * Runs each task on the caller's thread; the Crashlytics worker uses a background thread.
         */
        public final Executor executor = Runnable::run;
    }
}
