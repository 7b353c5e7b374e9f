// Stand-in for the Play services ApiException: the failed call's status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public final Status f;

    public ApiException(Status status) {
        // A null message prints as the word null; the library prints an empty string instead.
        super(status.f + ": " + status.message);
        this.f = status;
    }
}
