// Stand-in for the Play services RemoteCall.
package com.dalmeria.cattorrent.events;

public interface EventCallback {
    void accept(Object client, Object completion);
}
