// Stand-in for the Play services TaskApiCall.Builder.
package com.dalmeria.cattorrent.builders;

import com.google.android.gms.common.Feature;
import com.dalmeria.cattorrent.callbacks.InstanceFactory;

public class TaskApiCallBuilder {
    public Feature[] features;
    public InstanceFactory apiCall;
    public boolean autoResolve;
    public int requestCode;

    public static TaskApiCallBuilder builder() {
        // Null here; Play services returns a new Builder.
        return null;
    }

    public com.dalmeria.cattorrent.io.TaskApiCall build() {
        return null;
    }
}
