// Stand-in for a Dagger-style provider of the instance it was made with.
package com.dalmeria.cattorrent.callbacks;

public class InstanceFactory {
    public final Object instance;

    /**
     * Accepts null, unlike Dagger's InstanceFactory.create.
     */
    public InstanceFactory(Object instance) {
        this.instance = instance;
    }

    public Object get() {
        return instance;
    }
}
