// Stand-in for the ads SDK's network-request logging config singleton.
package com.dalmeria.cattorrent.json;

public final class ApiLogConfig {
    public static final ApiLogConfig INSTANCE = new ApiLogConfig();

    private ApiLogConfig() {
    }
}
