// Stand-in for androidx.sqlite SupportSQLiteDatabase: runs statements and queries.
package com.dalmeria.cattorrent.sqlite;

import android.database.Cursor;

public interface SqlWriter {
    void execSql(String sql);

    Cursor query(String sql);
}
