// Stand-in for an obfuscated ads SDK byte store: a growable in-memory byte buffer.
package com.dalmeria.cattorrent.ads;

import java.io.ByteArrayOutputStream;

public final class ByteStorage extends ByteArrayOutputStream {
    public ByteStorage() {
        super();
    }
}
