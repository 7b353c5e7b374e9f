// Stand-in for the androidx.webkit JavaScript reply proxy peer.
package com.dalmeria.cattorrent.bridge;

public class ReplyProxyPeer {
    public final Object proxy;

    public ReplyProxyPeer(Object proxy) {
        this.proxy = proxy;
    }
}
