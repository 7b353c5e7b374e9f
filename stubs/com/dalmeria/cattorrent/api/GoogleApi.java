// Stand-in for the Play services GoogleApi: no call is sent.
package com.dalmeria.cattorrent.api;

import android.content.Context;

import com.dalmeria.cattorrent.appset.AdapterSlot;
import com.dalmeria.cattorrent.io.TaskApiCall;
import com.dalmeria.cattorrent.tasks.Task;

public class GoogleApi {
    public GoogleApi(Context context, AdapterSlot api, ApiSettingsHolder settings, ApiOptions options) {
    }

    /**
     * Returns null, where GoogleApi returns the Task of the call.
     */
    public Task execute(int method, TaskApiCall call) {
        return null;
    }
}
