// Stand-in for a Mobstore URI resolved to its backend (Play services).
package com.dalmeria.cattorrent.core;

import android.net.Uri;

import java.io.OutputStream;
import java.util.ArrayList;

public final class ResolvedUri {
    public StorageBackend backend;
    public Uri uri;

    public ArrayList wrapStreams(OutputStream stream) {
        return null;
    }
}
