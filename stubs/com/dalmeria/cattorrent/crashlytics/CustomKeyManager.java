// Stand-in for the Crashlytics controller's cached-report step: nothing is sent.
package com.dalmeria.cattorrent.crashlytics;

import com.dalmeria.cattorrent.tasks.TaskCompletionSource;

public class CustomKeyManager {
    public final SessionData sessionData = new SessionData();
    public final Settings settings = new Settings();
    public final TaskCompletionSource reportFiles = new TaskCompletionSource();

    public static void prepare(CustomKeyManager manager) {
    }

    /** Stand-in for the Crashlytics session data writer: writes nothing. */
    public static class SessionData {
        public void write(String sessionId, Object value) {
        }
    }

    /** Stand-in for the Crashlytics settings holder. */
    public static class Settings {
        public Object value;
    }
}
