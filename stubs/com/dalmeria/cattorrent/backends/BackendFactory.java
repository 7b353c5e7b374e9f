// Stand-in for a data transport backend's event decoration step.
package com.dalmeria.cattorrent.backends;

import com.dalmeria.cattorrent.events.EventContext;

public interface BackendFactory {
    EventContext decorate(EventContext event);
}
