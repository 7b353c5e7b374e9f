// Stand-in for the ads SDK video controller binder stub.
package com.dalmeria.cattorrent.client;

import android.os.IBinder;

public class VideoControllerStub {
    public static VideoController asInterface(IBinder binder) {
        // Always null; the real stub wraps any non-null binder.
        return null;
    }
}
