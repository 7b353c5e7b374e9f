// Stand-in for Mobstore ReadStreamOpener (Play services).
package com.dalmeria.cattorrent.core;

import java.io.IOException;
import java.io.InputStream;

public final class FileOpener {
    /**
     * Gives null, where Mobstore returns an open stream.
     */
    public static InputStream openForRead(ResolvedUri uri) throws IOException {
        return null;
    }
}
