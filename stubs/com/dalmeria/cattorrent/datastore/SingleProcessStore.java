// Stand-in for androidx.datastore DataStoreImpl (single process): its storage, initializers and corruption handler.
package com.dalmeria.cattorrent.datastore;

import com.dalmeria.cattorrent.scope.TaskScope;

import java.util.List;

/**
 * Only holds its constructor arguments; unlike DataStoreImpl, it has no reads or writes.
 */
public class SingleProcessStore {
    public final FileStorage storage;
    public final List initializers;
    public final CorruptionHandler corruptionHandler;
    public final TaskScope scope;

    public SingleProcessStore(FileStorage storage, List initializers, CorruptionHandler corruptionHandler, TaskScope scope) {
        this.storage = storage;
        this.initializers = initializers;
        this.corruptionHandler = corruptionHandler;
        this.scope = scope;
    }
}
