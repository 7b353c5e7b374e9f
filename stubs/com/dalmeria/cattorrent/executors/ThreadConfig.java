// Stand-in for a Play-services thread factory's per-thread settings: priority and StrictMode policy.
package com.dalmeria.cattorrent.executors;

import android.os.StrictMode;

public class ThreadConfig {
    public int priority;
    public StrictMode.ThreadPolicy policy;
}
