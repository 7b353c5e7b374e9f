// Stand-in for a step of the Play services proto data store (FileStore) read.
package com.dalmeria.cattorrent.core;

import com.dalmeria.cattorrent.concurrent.AsyncTransform;
import com.dalmeria.cattorrent.storage.FileStore;
import com.google.common.util.concurrent.ListenableFuture;

public final class FileStoreStep implements AsyncTransform {
    public FileStoreStep(FileStore store, int kind) {
    }

    @Override
    public ListenableFuture apply(Object input) {
        return null;
    }
}
