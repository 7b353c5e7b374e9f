// Stand-in for a Mobstore stream that exposes its file stream for syncing (Play services).
package com.dalmeria.cattorrent.core;

import java.io.FileOutputStream;

public final class FileStreamWrapper {
    public FileOutputStream fileOutputStream;
}
