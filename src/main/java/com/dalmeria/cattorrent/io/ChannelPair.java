/*
 * Bundles two FileChannels of the same file so callers read and write through separate channels
 * and close both with one call.
 */
package com.dalmeria.cattorrent.io;

import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * The read and the write channel of one stored file, closed together.
 */
public final class ChannelPair implements AutoCloseable {
    public final FileChannel read;
    public final FileChannel write;

    public ChannelPair(FileChannel read, FileChannel write) {
        this.read = read;
        this.write = write;
    }

    @Override
    public void close() throws IOException {
        // The finally block closes write even when closing read throws.
        try {
            read.close();
        } finally {
            write.close();
        }
    }
}
