// Stand-in for guava AsyncFunction (renamed copy in Play services).
package com.dalmeria.cattorrent.concurrent;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public interface AsyncTransform {
    /**
     * Declares only IOException and ExecutionException; guava's apply throws any Exception.
     */
    ListenableFuture apply(Object input) throws IOException, ExecutionException;
}
