// Stand-in for guava's MoreObjects.toStringHelper under a renamed name, each value given before its name: hands on to guava.
package com.dalmeria.cattorrent.base;

import com.google.common.base.MoreObjects;

public final class ObjectHelper {
    private ObjectHelper() {
    }

    public static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper(MoreObjects.toStringHelper(self));
    }

    /**
     * guava's ToStringHelper with the value given before its name.
     */
    public static final class ToStringHelper {
        private final MoreObjects.ToStringHelper helper;

        ToStringHelper(MoreObjects.ToStringHelper helper) {
            this.helper = helper;
        }

        public ToStringHelper add(Object value, String name) {
            helper.add(name, value);
            return this;
        }

        public ToStringHelper addRaw(String name, String value) {
            helper.add(name, value);
            return this;
        }

        @Override
        public String toString() {
            return helper.toString();
        }
    }
}
