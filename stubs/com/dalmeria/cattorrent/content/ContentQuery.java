// Stand-in for androidx.core FontProvider.ContentQueryWrapper: a provider query and its release.
package com.dalmeria.cattorrent.content;

import android.database.Cursor;
import android.net.Uri;

public interface ContentQuery {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
