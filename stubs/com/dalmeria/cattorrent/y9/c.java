// Stand-in for the FastAdapter lambda that lazily builds its list of event hooks.
package com.dalmeria.cattorrent.y9;

import java.util.LinkedList;

import kotlin.jvm.functions.Function0;

public final class c implements Function0<LinkedList<Object>> {
    // the shared instance
    public static final c z = new c();

    @Override
    public LinkedList<Object> invoke() {
        return new LinkedList<>();
    }
}
