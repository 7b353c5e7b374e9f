// Stand-in for kotlin LazyKt (R8-renamed): lazy(mode, initializer), the mode passed as R8's unboxed enum (ordinal + 1).
package com.dalmeria.cattorrent.kc;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class r {
    // lazy
    public static Lazy a(int mode, Function0 initializer) {
        return LazyKt.lazy(LazyThreadSafetyMode.values()[mode - 1], initializer);
    }
}
