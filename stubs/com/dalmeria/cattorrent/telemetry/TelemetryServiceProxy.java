// Stand-in for Play-services telemetry service binder proxy.
package com.dalmeria.cattorrent.telemetry;

import android.os.IBinder;

import com.dalmeria.cattorrent.ads.BinderProxy;

public class TelemetryServiceProxy extends BinderProxy {
    public TelemetryServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }
}
