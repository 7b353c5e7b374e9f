// Stand-in for the app set request sent to the service: the request and its callback.
package com.dalmeria.cattorrent.core;

import android.os.Binder;

import com.dalmeria.cattorrent.remote.ClientCallback;

public class ServiceRequest extends Binder {
    public final RequestParams params;
    public final ClientCallback callback;

    public ServiceRequest(RequestParams params, ClientCallback callback) {
        this.params = params;
        this.callback = callback;
    }
}
