// Stand-in for the webkit reply-proxy peer factory: makes the peer object.
package com.dalmeria.cattorrent.crashlytics;

import java.util.concurrent.Callable;

public class PeerCallback implements Callable<Object> {
    public final int kind;
    public final Object target;

    public PeerCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object call() {
        return new com.dalmeria.cattorrent.bridge.ReplyProxyPeer(target);
    }
}
