// Stand-in for Firebase encoders JsonDataEncoderBuilder's configuration.
package com.dalmeria.cattorrent.encoders;

import java.util.HashMap;
import java.util.Map;

public class JsonEncoderConfig {
    public final Map objectEncoders = new HashMap();
    public final Map valueEncoders = new HashMap();
    /**
     * Starts null here; the Firebase builder's default fallback throws EncodingException.
     */
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
