// Stand-in for androidx.datastore CorruptionHandler: gives the data that replaces corrupt data.
package com.dalmeria.cattorrent.datastore;

import androidx.datastore.core.CorruptionException;

public interface CorruptionHandler {
    Object handleCorruption(CorruptionException exception);
}
