// Stand-in for the ads SDK impression tracker: its event log drops every timing.
package com.dalmeria.cattorrent.adsimpression;

public class ImpressionTracker {
    public final EventLog eventLog = new EventLog();

    /** Timing events are dropped. */
    public static class EventLog {
        public void logEvent(int event, long durationMs, String extra1, String extra2, String label) {
        }

        public void logDuration(int event, long durationMs) {
        }
    }
}
