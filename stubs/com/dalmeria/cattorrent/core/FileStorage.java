// Stand-in for Mobstore SynchronousFileStorage (Play services): resolves a URI to its backend.
package com.dalmeria.cattorrent.core;

import android.net.Uri;

import java.io.IOException;

public final class FileStorage {
    public ResolvedUri open(Uri uri) throws IOException {
        return null;
    }
}
