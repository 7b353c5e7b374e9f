// Stand-in for Play-services measurement's logger (zzfw): warnings go to android.util.Log.
package com.dalmeria.cattorrent.config;

import android.util.Log;

public class LoggerHolder {
    public final Channel errorLog = new Channel(Log.ERROR);
    public final Channel infoLog = new Channel(Log.INFO);

    /** One log level of the measurement logger. */
    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void warn(String message) {
            Log.println(priority, "FA", message);
        }
    }
}
