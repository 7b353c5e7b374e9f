// Stand-in for androidx sqlite SupportSQLiteDatabase (R8-renamed).
package com.dalmeria.cattorrent.p2;

public interface b {
}
