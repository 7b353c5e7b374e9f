/*
 * A BaseRequest built with the given int and a fixed 1, which also keeps the RequestCallback.
 */
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.request.BaseRequest;

public final class ServiceRequest extends BaseRequest {
    public final RequestCallback callback;

    public ServiceRequest(int i, RequestCallback requestCallback) {
        super(i, 1);
        this.callback = requestCallback;
    }
}
