// Stand-in for the Play services Status: code and message.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class Status {
    public final int f;
    public final String message;
    public PendingIntent A;

    public Status(int code, String message) {
        this.f = code;
        this.message = message;
    }

    public Status(int code, String message, PendingIntent resolution, Object connectionResult) {
        // The resolution is dropped, so A stays null, where the library keeps it.
        this(code, message);
    }
}
