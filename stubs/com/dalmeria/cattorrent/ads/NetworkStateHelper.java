// Stand-in for the ads SDK's (ExoPlayer AudioCapabilities) resolver: keeps the current state.
package com.dalmeria.cattorrent.ads;

import android.content.Context;
import android.content.Intent;

public final class NetworkStateHelper {
    private NetworkStateHelper() {
    }

    public static Object resolve(Context context, Intent intent, Object manager, Object settings, Object currentState) {
        return currentState;
    }
}
