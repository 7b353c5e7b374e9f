// Stand-in for androidx LocalBroadcastManager: broadcasts inside the process, delivered on the main thread to the receivers registered for their action.
package com.dalmeria.cattorrent.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * receivers maps each receiver to its records and actions maps each action to the records that
 * listen to it; both are guarded by receivers.
 */
public final class BroadcastRegistry {

    private static BroadcastRegistry instance;

    public final HashMap receivers = new HashMap();
    public final HashMap actions = new HashMap();
    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BroadcastRegistry(Context appContext) {
        this.appContext = appContext;
    }

    public static BroadcastRegistry getInstance(Context context) {
        synchronized (BroadcastRegistry.class) {
            if (instance == null) {
                instance = new BroadcastRegistry(context.getApplicationContext());
            }
            return instance;
        }
    }

    /** Queues the intent for every live record whose filter matches; false when none does. */
    public final boolean send(Intent intent) {
        ArrayList<ReceiverRecord> matched = new ArrayList<>();
        synchronized (receivers) {
            ArrayList records = (ArrayList) actions.get(intent.getAction());
            if (records != null) {
                for (Object o : records) {
                    ReceiverRecord record = (ReceiverRecord) o;
                    if (!record.dead && record.filter.match(intent.getAction(),
                            intent.resolveTypeIfNeeded(appContext.getContentResolver()), intent.getScheme(),
                            intent.getData(), intent.getCategories(), "BroadcastRegistry") >= 0) {
                        matched.add(record);
                    }
                }
            }
        }
        if (matched.isEmpty()) {
            return false;
        }
        mainHandler.post(() -> {
            for (ReceiverRecord record : matched) {
                if (!record.dead) {
                    record.receiver.onReceive(appContext, intent);
                }
            }
        });
        return true;
    }
}
