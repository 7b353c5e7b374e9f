// Stand-in for a data transport EventInternal: built from its fields by storage.FileStore.
package com.dalmeria.cattorrent.events;

import com.dalmeria.cattorrent.transport.EncodedPayload;

import java.util.HashMap;

public class EventContext {
    public EventContext(String transportName, Integer code, EncodedPayload payload, Long eventMillis, Long uptimeMillis,
            HashMap autoMetadata, Integer productId, String pseudonymousId, byte[] experimentIdsClear, byte[] experimentIdsEncrypted) {
    }
}
