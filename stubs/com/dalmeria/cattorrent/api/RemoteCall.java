// Stand-in for Play-services RemoteCall: runs a call on a connected client and completes the task.
package com.dalmeria.cattorrent.api;

public interface RemoteCall {
    void accept(Object client, Object completion);
}
