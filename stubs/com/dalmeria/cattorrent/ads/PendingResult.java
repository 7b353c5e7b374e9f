// Stand-in for the ads SDK's copy of Guava's listenable future.
package com.dalmeria.cattorrent.ads;

import java.util.concurrent.ExecutionException;

public class PendingResult {
    public Object get() throws InterruptedException, ExecutionException {
        // Returns null at once, where a Guava future blocks until set.
        return null;
    }
}
