// Stand-in for the Play services telemetry configuration key.
package com.dalmeria.cattorrent.service;

public class ApiKey {
    public final String api;

    public ApiKey(String api) {
        this.api = api;
    }
}
