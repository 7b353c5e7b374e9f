// Stand-in for the ads SDK signal request: its settings, caches and executor.
package com.dalmeria.cattorrent.ads;

import android.os.Bundle;

import java.util.List;

public class SignalRequest {
    public Settings settings;
    public Cache cache;
    public Cacher cacher;
    public Object key;
    public TaskExecutor executor;

    public Object createSignal(String key, List values, Bundle extras, boolean a, boolean b) {
        return null;
    }

    public void appendSignals(List list, Object signals) {
    }

    /** The request's slot and its ad request. */
    public static class Settings {
        public String slotId;
        public Request request;
    }

    /** The ad request's extras. */
    public static class Request {
        public Bundle extras;
    }
}
