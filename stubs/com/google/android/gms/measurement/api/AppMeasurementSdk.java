// Stand-in for Play-services AppMeasurementSdk: listeners are accepted and never called (analytics off).
package com.google.android.gms.measurement.api;

import android.os.Bundle;

public class AppMeasurementSdk {
    public void registerOnMeasurementEventListener(Object listener) {
    }

    public void logEvent(String origin, String name, Bundle params) {
        // Analytics is off: the event is dropped.
    }
}
