// Stand-in for the ads SDK client settings: every flag reads its default.
package com.dalmeria.cattorrent.client;

import com.dalmeria.cattorrent.ads.Flag;

public final class ClientSettings {
    public static final ClientSettings instance = new ClientSettings();
    public final Values flagValues = new Values();

    /** No server config, so each flag gives its default. */
    public static final class Values {
        public Object get(Flag flag) {
            return flag.defaultValue;
        }
    }
}
