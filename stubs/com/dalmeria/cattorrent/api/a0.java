// Stand-in for androidx sqlite SupportSQLiteOpenHelper.Configuration (R8-renamed).
package com.dalmeria.cattorrent.api;

public final class a0 {
}
