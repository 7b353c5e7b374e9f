// Stand-in for a library in-process broadcast registry: receivers with their filters.
package com.dalmeria.cattorrent.system;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public class ReceiverRegistry {
    public final Map<BroadcastReceiver, IntentFilter> receivers = new HashMap<>();
}
