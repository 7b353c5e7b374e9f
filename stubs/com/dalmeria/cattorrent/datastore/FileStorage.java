// Stand-in for androidx.datastore FileStorage: where and how a store is kept.
package com.dalmeria.cattorrent.datastore;

import com.dalmeria.cattorrent.functions.FileProducer;

public class FileStorage {
    public final StoreSerializer serializer;
    public final CoordinatorFactory coordinatorFactory;
    public final FileProducer produceFile;

    public FileStorage(StoreSerializer serializer, CoordinatorFactory coordinatorFactory, FileProducer produceFile) {
        this.serializer = serializer;
        this.coordinatorFactory = coordinatorFactory;
        this.produceFile = produceFile;
    }
}
