// Stand-in for Firebase components' wrapping factory (ComponentMonitor wrapper): keeps what it wraps.
package com.dalmeria.cattorrent.components;

public class ComponentWrapper {
    public final int kind;
    public final String name;
    public final Object wrapped;

    public ComponentWrapper(Object wrapped) {
        this(0, null, wrapped);
    }

    public ComponentWrapper(int kind, String name, Object wrapped) {
        this.kind = kind;
        this.name = name;
        this.wrapped = wrapped;
    }
}
