// Stand-in for an ads SDK VM value.
package com.dalmeria.cattorrent.ads;

import java.util.function.Function;

public final class sb {
    public static sb a(Object value) {
        return null;
    }

    public static sb f(Function handler) {
        return null;
    }

    public static sb g(Object value) {
        return null;
    }

    public Object h() {
        return null;
    }

    public Function p() {
        return null;
    }
}
