// Stand-in for the ads SDK service locator: its token storage.
package com.dalmeria.cattorrent.services;

import com.dalmeria.cattorrent.ads.Status;

public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    public final Storage storage = new Storage();

    /** The token store holder. */
    public static final class Storage {
        private final Store store = new Store();

        public Store getStore() {
            return store;
        }
    }

    /** No token is stored. */
    public static final class Store {
        public Status getStatus() {
            return new Status();
        }
    }
}
