// Stand-in for the ads SDK signal cacher: no signals.
package com.dalmeria.cattorrent.ads;

import java.util.Collections;
import java.util.Map;

public class Cacher {
    public Map getSignalMap(Object key, String slotId) {
        return Collections.EMPTY_MAP;
    }

    public Object getDefaults() {
        return Collections.EMPTY_LIST;
    }

    public Object getSignals(Object key, String slotId) {
        return Collections.EMPTY_LIST;
    }
}
