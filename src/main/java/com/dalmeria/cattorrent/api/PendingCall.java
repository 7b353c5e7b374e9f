/*
 * ApiCall that registers or removes a listener on a ClientConnection and reports the outcome
 * through a SessionHolder. Mode 0 runs the register call from a ListenerRegistration bundle and
 * records it in the connection's registrations map under its handle key. Other modes look up that
 * map by ListenerId to answer the feature and auto-resolve queries and to remove the entry. Remote
 * failures become a Status, runtime failures fail the task directly, and a dead binder also
 * propagates to the caller.
 */
package com.dalmeria.cattorrent.api;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.dalmeria.cattorrent.appset.ObjectHolder;
import com.dalmeria.cattorrent.client.InternalClient;
import com.dalmeria.cattorrent.core.ListenerRemover;
import com.dalmeria.cattorrent.client.ServiceClient;
import com.dalmeria.cattorrent.core.ServiceClientBase;
import com.dalmeria.cattorrent.tasks.SessionHolder;
import com.dalmeria.cattorrent.util.ChoreographerHolder;

public final class PendingCall extends ApiCall {

    /**
     * Only the constructors set it: 0 registers, and every nonzero value is handled by the switch
     * defaults as removal.
     */
    public int mode;
    public Object target; // ListenerRegistration in mode 0, ListenerId otherwise

    public final SessionHolder completionSource;

    private void notifyCompleted(ChoreographerHolder choreographerHolder, boolean result) {
    }

    @Override
    public final void execute(ClientConnection connection) throws DeadObjectException {
        try {
            if(false) {
                throw (DeadObjectException) null;
            }

            runTask(connection);

        } catch (DeadObjectException e) {
            // A dead binder fails the task and is also rethrown, so the caller learns that the
            // connection is gone.
            failWithStatus(ApiCall.toStatus(e));
            throw e;
        } catch (RemoteException e) {
            // Any other remote error is turned into a Status, fails the task, and is not rethrown.
            failWithStatus(ApiCall.toStatus(e));
        } catch (RuntimeException e) {
            this.completionSource.fail(e);
        }
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientConnection connection) {
        switch (this.mode) {
            case 0:
                return (Feature[]) ((ListenerRegistration) this.target).register.options;
            default:
                // Removal reads features from the registration still held by the connection. An id
                // that is no longer registered yields null.
                ListenerRegistration registration = (ListenerRegistration) connection.registrations.get((ListenerId) this.target);
                return registration == null ? null : (Feature[]) registration.register.options;
        }
    }

    @Override
    public final boolean isAutoResolve(ClientConnection connection) {
        switch (this.mode) {
            case 0:
                return ((ListenerRegistration) this.target).register.enabled;
            default:
                ListenerRegistration registration = (ListenerRegistration) connection.registrations.get((ListenerId) this.target);
                // An unregistered id answers false instead of throwing.
                return registration != null && registration.register.enabled;
        }
    }

    @Override
    public final void notifyResult(ChoreographerHolder choreographerHolder, boolean result) {
        switch (this.mode) {
            default:
                notifyCompleted(choreographerHolder, result);
                return;
        }
    }

    private void notifyFailed(ChoreographerHolder choreographerHolder, boolean result) {
    }

    public final void runTask(ClientConnection connection) {
        switch (this.mode) {
            case 0:
                // The register call receives the connection client and the completion source, so
                // it completes the task itself. The registration is then stored under its handle
                // key so a later removal can find it. A null key leaves it unrecorded.
                ListenerRegistration registration = (ListenerRegistration) this.target;
                ((ObjectHolder) ((RegistrationMethods) registration.register.extras).registerCall).accept(connection.client, this.completionSource);
                ListenerId id = (ListenerId) ((ListenerHandle) ((ListenerRegistration) this.target).register.intent).key;
                if (id != null) {
                    connection.registrations.put(id, (ListenerRegistration) this.target);
                    return;
                }
                return;
            default:
                ListenerId removedId = (ListenerId) this.target;
                // Removal takes the entry out of the map first, so a second removal of the same id
                // finds nothing. On a hit, the handle's listener and key are cleared before the
                // task completes with TRUE.
                ListenerRegistration removed = (ListenerRegistration) connection.registrations.remove(removedId);
                if (removed != null) {
                    InternalClient internalClient = connection.client;
                    ((ListenerRemover) ((RegistrationMethods) removed.unregister.methods).unregisterCall).getClass();
                    ServiceClient serviceClient = (ServiceClient) internalClient;
                    int version = ServiceClientBase.VERSION;
                    ListenerHandle handle = (ListenerHandle) removed.register.intent;
                    handle.listener = null;
                    handle.key = null;
                    this.completionSource.complete(Boolean.TRUE);
                    return;
                }
                // An unknown id completes with FALSE.
                this.completionSource.complete(Boolean.FALSE);
                return;
        }
    }

    @Override
    public final void failWithStatus(Status status) {
        // The Status is wrapped in an ApiException so the task fails with an exception that
        // carries it.
        ApiException apiException = new ApiException(status);
        this.completionSource.fail(apiException);
    }

    @Override
    public final void failWith(Exception exception) {
        this.completionSource.fail(exception);
    }


    /**
     * The type goes to ApiCall. The two constructors below use 4 for removal and 3 for
     * registration.
     */
    public PendingCall(int type, SessionHolder sessionHolder) {
        super(type);
        this.completionSource = sessionHolder;
    }

    public PendingCall(ListenerId id, SessionHolder sessionHolder) {
        this(4, sessionHolder);
        this.mode = 1;
        this.target = id;
    }

    public PendingCall(ListenerRegistration registration, SessionHolder sessionHolder) {
        this(3, sessionHolder);
        this.mode = 0;
        this.target = registration;
    }
}
