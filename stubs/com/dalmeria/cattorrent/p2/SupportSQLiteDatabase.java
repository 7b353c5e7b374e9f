// Stand-in for androidx sqlite SupportSQLiteDatabase.
package com.dalmeria.cattorrent.p2;

public interface SupportSQLiteDatabase {
}
