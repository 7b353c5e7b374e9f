// Stand-in for an ads SDK offline ping database step.
package com.dalmeria.cattorrent.ads;

import android.database.sqlite.SQLiteDatabase;

public interface PingStore {
    void apply(SQLiteDatabase database);
}
