// Stand-in for Firebase components LazySet: providers queued until the set is resolved.
package com.dalmeria.cattorrent.components;

import java.util.HashSet;
import java.util.Set;

public class LazySet {
    public final Set queued = new HashSet();
    public volatile Set resolved;
}
