// Stand-in for the Play services proto data store helper that wraps a storage failure.
package com.dalmeria.cattorrent.core;

import android.net.Uri;

import java.io.IOException;

public final class StorageExceptions {
    public static IOException wrap(FileStorage storage, Uri uri, IOException cause, String name) {
        return null;
    }
}
