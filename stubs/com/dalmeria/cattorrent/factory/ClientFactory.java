// Stand-in for the Play services App Set client builder (no member is called).
package com.dalmeria.cattorrent.factory;

public class ClientFactory {
    public ClientFactory(int kind) {
    }
}
