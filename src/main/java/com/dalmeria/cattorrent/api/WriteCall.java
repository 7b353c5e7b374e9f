/*
 * ApiCall that runs the remote call held in a TaskApiCall against the connection client and
 * completes a SessionHolder with the outcome. Required features and the auto-resolve flag come
 * straight from the request. Failures with a status become ApiException, or ResolvableApiException
 * when the status's A field is set. notifyResult records the result in the holder's payload map
 * and queues a completion callback on the task.
 */
package com.dalmeria.cattorrent.api;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.dalmeria.cattorrent.appset.AdapterSlot;
import com.dalmeria.cattorrent.client.InternalClient;
import com.dalmeria.cattorrent.io.TaskApiCall;
import com.dalmeria.cattorrent.tasks.Task;
import com.dalmeria.cattorrent.results.CompletionCallback;
import com.dalmeria.cattorrent.results.DirectRunner;
import com.dalmeria.cattorrent.tasks.SessionHolder;
import com.dalmeria.cattorrent.results.TaskRunners;
import com.dalmeria.cattorrent.util.ChoreographerHolder;

import java.util.Map;

public final class WriteCall extends ApiCall {

    public final CallHolder callbacks;
    public final SessionHolder completion;
    public final TaskApiCall request;

    @Override
    public final boolean isAutoResolve(ClientConnection connection) {
        return this.request.autoResolve;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientConnection connection) {
        return (Feature[]) this.request.data;
    }


    @Override
    public final void failWithStatus(Status status) {
        this.callbacks.getClass();
        ApiException exception;
        // A non-null A selects ResolvableApiException; otherwise a plain ApiException is used.
        if (status.A != null) {
            exception = new ResolvableApiException(status);
        } else {
            exception = new ApiException(status);
        }
        this.completion.fail(exception);
    }

    @Override
    public final void failWith(Exception exc) {
        this.completion.fail(exc);
    }

    /**
     * Because of erasure, the unchecked cast does nothing at run time, so the original Throwable
     * is thrown unchanged. At the call site T is inferred as RuntimeException, which lets execute
     * throw checked exceptions without declaring them.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T  {
        throw (T) thrown;
    }

        @Override
        public final void execute(ClientConnection connection) {
            try {
                SessionHolder completion = this.completion;
                try {
                    if (false) {
                        throw (DeadObjectException) null;
                    }
                    TaskApiCall request = this.request;
                    InternalClient client = connection.client;
                    ((RemoteCall) ((TaskApiCall) request.next).data).accept(client, completion);
                    return;
                } catch (DeadObjectException e) {
                    throw e;
                } catch (RemoteException e) {
                    failWithStatus(ApiCall.toStatus(e));
                    return;
                } catch (RuntimeException e) {
                    completion.fail(e);
                    return;
                }
            } catch (Throwable thrown) {
                // Whatever escapes the inner block, including the DeadObjectException, is thrown
                // again unchanged through rethrow.
                throw rethrow(thrown);
            }

        }

    @Override
    public final void notifyResult(ChoreographerHolder choreographerHolder, boolean result) {
        // The payload must be a Map, which records this call's completion source against the
        // result flag. An AdapterSlot holding both is then queued on the task with the direct
        // runner, and the task is asked to notify its callbacks.
        Map map = (Map) choreographerHolder.payload;
        map.put(this.completion, Boolean.valueOf(result));
        Task task = this.completion.task;
        AdapterSlot adapterSlot = new AdapterSlot(4, choreographerHolder, this.completion);

        task.getClass();
        DirectRunner runner = TaskRunners.DIRECT;
        CompletionCallback callback = new CompletionCallback(runner, adapterSlot);
        task.callbacks.enqueue(callback);
        task.notifyCallbacks();
    }

    public WriteCall(int type, TaskApiCall apiCall, SessionHolder sessionHolder, CallHolder callbacks) {
        super(type);
        this.completion = sessionHolder;
        this.request = apiCall;
        this.callbacks = callbacks;


        // Type 2 marks best-effort writes, which may not ask for missing features to be
        // auto-resolved. The check runs after the fields are assigned but still rejects the
        // object.
        if (type == 2 && apiCall.autoResolve) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }
}
