// Stand-in for Play-services GoogleApi client: gives the connected service interface (none is connected here).
package com.dalmeria.cattorrent.client;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.dalmeria.cattorrent.api.ConnectionCallbacks;
import com.dalmeria.cattorrent.api.OnConnectionFailedListener;
import com.dalmeria.cattorrent.clients.ClientSettings;

public class ServiceClient {
    public Object service;

    public ServiceClient() {
    }

    /**
     * All arguments are ignored.
     */
    public ServiceClient(Context context, Looper looper, int serviceId, ClientSettings settings, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
    }

    public Object getService() {
        // Gives the field as it is, even null; Play services throws when the client is not
        // connected.
        return service;
    }

    public int getMinApkVersion() {
        return 0;
    }

    public IInterface createServiceInterface(IBinder binder) {
        return null;
    }

    public Feature[] getRequiredFeatures() {
        return null;
    }

    public String getServiceDescriptor() {
        return null;
    }

    public String getStartServiceAction() {
        return null;
    }

    public boolean usesClientTelemetry() {
        return false;
    }
}
