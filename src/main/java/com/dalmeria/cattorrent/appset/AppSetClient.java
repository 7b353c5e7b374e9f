/*
 * Requests the app set ID through a static API slot, after first checking that the required
 * service version is available. The slot pairs a ClientFactory with a SettingsData key and is
 * handed to the GoogleApi base at construction. getAppSetId then either builds a feature-gated
 * task call that wraps this client or returns a task that has already failed.
 */
package com.dalmeria.cattorrent.appset;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.dalmeria.cattorrent.api.ApiOptions;
import com.dalmeria.cattorrent.api.ApiSettingsHolder;
import com.dalmeria.cattorrent.api.GoogleApi;
import com.dalmeria.cattorrent.appsetbase.AppSetBridge;
import com.dalmeria.cattorrent.appsetbase.FeatureSet;
import com.dalmeria.cattorrent.availability.AvailabilityChecker;
import com.dalmeria.cattorrent.builders.TaskApiCallBuilder;
import com.dalmeria.cattorrent.callbacks.InstanceFactory;
import com.dalmeria.cattorrent.factory.ClientFactory;
import com.dalmeria.cattorrent.settings.SettingsData;
import com.dalmeria.cattorrent.tasks.Task;

public final class AppSetClient extends GoogleApi implements AppSetBridge {
    public static final AdapterSlot API;

    public final Context context;

    public final AvailabilityChecker availability;

    static {
        SettingsData clientKey = new SettingsData(6);
        ClientFactory clientBuilder = new ClientFactory(3);
        API = new AdapterSlot("AppSet.API", clientBuilder, clientKey);
    }

    public AppSetClient(Context context, AvailabilityChecker googleApiAvailability) {
        super(context, API, ApiSettingsHolder.DEFAULT, ApiOptions.DEFAULT);
        this.context = context;
        this.availability = googleApiAvailability;
    }

    @Override
    public final Task getAppSetId() {
        // Only a zero result from the availability check sends the call; 212800000 is also the
        // minimum version AppSetServiceClient reports.
        if (availability.checkAvailability(context, 212800000) == 0) {
            TaskApiCallBuilder builder = TaskApiCallBuilder.builder();
            builder.features = new Feature[]{FeatureSet.APP_SET_FEATURE};
            builder.apiCall = new InstanceFactory(this);
            builder.autoResolve = false;
            builder.requestCode = 27601;
            return execute(0, builder.build());
        }

        // Any other result yields a task failed with an ApiException carrying status 17, without
        // contacting the service.
        ApiException apiException = new ApiException(new Status(17, null, null, null));
        Task task = new Task();
        task.setException(apiException);
        return task;
    }
}
