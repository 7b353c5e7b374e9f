/*
 * Binds to the app set service. It supplies the base ServiceClient with the minimum service
 * version, required features, service descriptor and start action, and turns the bound IBinder
 * into an AppSetServiceProxy.
 */
package com.dalmeria.cattorrent.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.dalmeria.cattorrent.api.ConnectionCallbacks;
import com.dalmeria.cattorrent.api.OnConnectionFailedListener;
import com.dalmeria.cattorrent.appsetbase.FeatureSet;
import com.dalmeria.cattorrent.clients.ClientSettings;
import com.dalmeria.cattorrent.client.ServiceClient;

public final class AppSetServiceClient extends ServiceClient {

    @Override
    public final int getMinApkVersion() {
        // Matches the version AppSetClient checks before calling, so both sides demand the same
        // minimum.
        return 212800000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        IInterface queryLocalInterface;
        if (iBinder == null) {
            return null;
        }
        // A binder from the same process can hand back its local interface; an existing
        // AppSetServiceProxy is reused and anything else is wrapped in a new proxy, while a null
        // binder yields null.
        queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        return (queryLocalInterface instanceof AppSetServiceProxy) ? (AppSetServiceProxy) queryLocalInterface : new AppSetServiceProxy(iBinder);
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return FeatureSet.APP_SET_FEATURES;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    public AppSetServiceClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, serviceId, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
