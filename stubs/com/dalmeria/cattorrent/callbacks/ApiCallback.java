// Stand-in for a Dagger-style provider of the instance it was made with.
package com.dalmeria.cattorrent.callbacks;

public class ApiCallback {
    public final Object instance;

    public ApiCallback(Object instance) {
        this.instance = instance;
    }

    public Object get() {
        return instance;
    }
}
