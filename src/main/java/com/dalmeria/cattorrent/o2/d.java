package com.dalmeria.cattorrent.o2;

/**
 * Implementations receive a p2.b through a and supply a string from e.
 */
public interface d {

    void a(com.dalmeria.cattorrent.p2.b db);

    String e();
}
