// Stand-in for Mobstore SynchronousFileStorage (Play services): writes a message to a URI.
package com.dalmeria.cattorrent.core;

import android.net.Uri;

import java.io.IOException;

public interface UriStorage {
    void write(Uri uri, WriteSpec spec) throws IOException;
}
