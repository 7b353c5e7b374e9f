// Stand-in for androidx.datastore DataMigrationInitializer: runs the migrations before first read.
package com.dalmeria.cattorrent.datastore;

import java.util.List;

public class MigrationStep {
    public final List migrations;
    public final Object continuation;
    public final int label;

    public MigrationStep(List migrations, Object continuation, int label) {
        this.migrations = migrations;
        this.continuation = continuation;
        this.label = label;
    }
}
