// Stand-in for the Play services measurement core: its logger and queue; measurement flags are off.
package com.dalmeria.cattorrent.config;

public class AppMeasurement {
    public LoggerHolder logger;
    public EventQueue queue;
    public final Config config = new Config();
    public final Object clock = new Object();

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** The measurement flags: none is enabled. */
    public static class Config {
        public boolean isEnabled(String appId, String flag) {
            return false;
        }
    }
}
