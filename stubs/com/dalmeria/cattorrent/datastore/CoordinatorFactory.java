// Stand-in for androidx.datastore's single-process coordinator factory.
package com.dalmeria.cattorrent.datastore;

public final class CoordinatorFactory {
    public static final CoordinatorFactory DEFAULT = new CoordinatorFactory();
}
