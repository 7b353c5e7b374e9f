// Stand-in for the ads SDK event: its fields are collected and sending drops them.
package com.dalmeria.cattorrent.ads;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {
    public final Map<String, String> fields = new HashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void send() {
    }
}
