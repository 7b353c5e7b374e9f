// Stand-in for Crashlytics UserMetadata: the session id, its metadata store and the user id of a crash-reporting session.
package com.dalmeria.cattorrent.handles;

import com.dalmeria.cattorrent.metadata.TorrentStore;

import java.util.concurrent.atomic.AtomicMarkableReference;

public final class TorrentHandle {
    // sessionIdentifier
    public String id;
    // metaDataStore
    public TorrentStore store;
    // userId, marked while not yet written
    public final AtomicMarkableReference<String> userId = new AtomicMarkableReference<>(null, false);
}
