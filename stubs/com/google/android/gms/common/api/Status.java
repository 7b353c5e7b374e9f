// Stand-in for the Play services Status: code and message.
package com.google.android.gms.common.api;

public class Status {
    public final int f;
    public final String message;

    public Status(int code, String message) {
        this.f = code;
        this.message = message;
    }
}
