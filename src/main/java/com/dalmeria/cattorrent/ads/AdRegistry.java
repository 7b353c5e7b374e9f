/*
 * A single shared INSTANCE holding two untyped lists, pending and loaded.
 */
package com.dalmeria.cattorrent.ads;

import java.util.ArrayList;

public final class AdRegistry {

    public static final AdRegistry INSTANCE = new AdRegistry();
    public final ArrayList pending = new ArrayList();
    public final ArrayList loaded = new ArrayList();
}
