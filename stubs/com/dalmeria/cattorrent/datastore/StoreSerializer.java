// Stand-in for androidx.datastore Serializer.
package com.dalmeria.cattorrent.datastore;

public interface StoreSerializer {
}
