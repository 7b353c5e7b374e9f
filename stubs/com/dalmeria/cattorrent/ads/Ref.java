// Stand-in for the ads SDK's Dagger InstanceFactory.
package com.dalmeria.cattorrent.ads;

public class Ref {
    public final Object instance;

    Ref(Object instance) {
        this.instance = instance;
    }

    public static Ref wrap(Object instance) {
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new Ref(instance);
    }

    /**
     * Null gets a new Ref here; Dagger reuses one shared null factory.
     */
    public static Ref wrapNullable(Object instance) {
        return new Ref(instance);
    }
}
