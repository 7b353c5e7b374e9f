// Stand-in for Crashlytics UserMetadata: the session id, its metadata store and the user id of a crash-reporting session.
package com.dalmeria.cattorrent.handles;

import com.dalmeria.cattorrent.metadata.MetaDataStore;

import java.util.concurrent.atomic.AtomicMarkableReference;

public final class UserMetadata {
    public String sessionIdentifier;
    public MetaDataStore metaDataStore;
    // Marked while not yet written
    public final AtomicMarkableReference<String> userId = new AtomicMarkableReference<>(null, false);
}
