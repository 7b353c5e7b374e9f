// Stand-in for the ads SDK flag registry: every flag reads as its default value.
package com.dalmeria.cattorrent.k4;

import com.dalmeria.cattorrent.ads.ConfigKey;

public final class AdsConfig {
    public static final AdsConfig instance = new AdsConfig();
    public final Store flagStore = new Store();

    /** The flag values: no server config, so each key gives its default. */
    public static final class Store {
        public Object get(ConfigKey key) {
            return key.defaultValue;
        }
    }
}
