// Stand-in for WorkManager NetworkStateTracker (pre-API 24 broadcast form).
package com.dalmeria.cattorrent.constraints;

public abstract class NetworkTracker {
    public static final String TAG = "NetworkStateTracker";

    public abstract Object getNetworkState();

    public abstract void onNetworkChanged(Object state);
}
