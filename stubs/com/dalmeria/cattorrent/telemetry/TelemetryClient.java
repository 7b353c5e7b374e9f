// Stand-in for the Play services telemetry logging client: telemetry is dropped.
package com.dalmeria.cattorrent.telemetry;

import android.content.Context;

import com.dalmeria.cattorrent.api.ApiOptions;
import com.dalmeria.cattorrent.client.ServiceClient;
import com.dalmeria.cattorrent.metadata.MetadataParser;
import com.dalmeria.cattorrent.service.ApiKey;
import com.dalmeria.cattorrent.tasks.Task;
import com.google.android.gms.common.internal.TelemetryData;

public class TelemetryClient extends ServiceClient {
    public static final Object TELEMETRY_API = new Object();

    public TelemetryClient(Context context, Object api, ApiKey key, ApiOptions options) {
    }

    public Task logTelemetry(TelemetryData data) {
        // Sends nothing; Play services passes the data to its telemetry service.
        return MetadataParser.completed(null);
    }
}
