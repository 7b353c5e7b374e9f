// Stand-in for guava's eventbus Subscriber: one handler method of one registered object, called one event at a time.
package com.dalmeria.cattorrent.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Subscriber {
    public final Object target;
    public final Method method;

    Subscriber(Object target, Method method) {
        this.target = target;
        this.method = method;
        method.setAccessible(true);
    }

    synchronized void dispatch(Object event) throws InvocationTargetException, IllegalAccessException {
        method.invoke(target, event);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Subscriber)) return false;
        Subscriber that = (Subscriber) o;
        return target == that.target && method.equals(that.method);
    }

    @Override
    public int hashCode() {
        return (31 + method.hashCode()) * 31 + System.identityHashCode(target);
    }
}
