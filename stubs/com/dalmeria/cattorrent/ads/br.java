// Stand-in for the ads SDK offline signal statistics queries.
package com.dalmeria.cattorrent.ads;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class br {
    public static int w(SQLiteDatabase database, int statistic) {
        return 0;
    }

    public static Cursor O(SQLiteDatabase database, int statistic) {
        return null;
    }

    public static void Q(SQLiteDatabase database, String statistic) {
    }
}
