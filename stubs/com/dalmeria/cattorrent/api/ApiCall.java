// Stand-in for the Play services api-internal call base.
package com.dalmeria.cattorrent.api;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.dalmeria.cattorrent.util.ChoreographerHolder;

public abstract class ApiCall {
    public ApiCall(int type) {
    }

    public static Status toStatus(RemoteException e) {
        return null;
    }

    public abstract void execute(ClientConnection connection) throws DeadObjectException;

    public abstract Feature[] getRequiredFeatures(ClientConnection connection);

    public abstract boolean isAutoResolve(ClientConnection connection);

    public abstract void notifyResult(ChoreographerHolder holder, boolean result);

    public abstract void failWithStatus(Status status);

    public abstract void failWith(Exception exception);
}
