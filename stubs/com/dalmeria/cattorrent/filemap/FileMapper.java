// Stand-in for androidx.core TypefaceCompatUtil.mmap: no downloadable fonts are mapped.
package com.dalmeria.cattorrent.filemap;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public final class FileMapper {
    private FileMapper() {
    }

    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        return null;
    }
}
