// Stand-in for a Play services proto data store step that collects a list of results.
package com.dalmeria.cattorrent.core;

import com.dalmeria.cattorrent.concurrent.AsyncTransform;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

public final class ListCollector implements AsyncTransform {
    public ListCollector(ChainedFunction owner, ArrayList list, int size) {
    }

    public ListCollector(ChainedFunction owner, int size, ArrayList list) {
    }

    @Override
    public ListenableFuture apply(Object input) {
        return null;
    }
}
