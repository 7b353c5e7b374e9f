// Stand-in for Crashlytics UserMetadata: its workers.
package com.dalmeria.cattorrent.reporting;

import com.dalmeria.cattorrent.concurrency.WorkerGroup;

public class UserMetadataStore {
    public final WorkerGroup workers;

    public UserMetadataStore(WorkerGroup workers) {
        this.workers = workers;
    }
}
