// Stand-in for the Play services shared listener registry.
package com.dalmeria.cattorrent.core;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {
    public static volatile ListenerRegistry instance;

    public final int kind;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public ListenerRegistry(int kind) {
        this.kind = kind;
    }
}
