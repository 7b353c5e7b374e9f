// Stand-in for a Mobstore Backend (Play services).
package com.dalmeria.cattorrent.core;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

public interface StorageBackend {
    boolean exists(Uri uri) throws IOException;

    OutputStream openForWrite(Uri uri) throws IOException;

    void rename(Uri from, Uri to) throws IOException;

    void deleteFile(Uri uri) throws IOException;
}
