package com.dalmeria.cattorrent.o2;

/**
 * Implementations receive a SupportSQLiteDatabase through a and supply a string from e.
 */
public interface d {

    void a(com.dalmeria.cattorrent.p2.SupportSQLiteDatabase db);

    String e();
}
