// Stand-in for WorkManager BroadcastReceiverConstraintTracker.
package com.dalmeria.cattorrent.constraints;

import android.content.Intent;

public interface BroadcastTracker {
    void handleIntent(Intent intent);
}
