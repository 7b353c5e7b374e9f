// Stand-in for an obfuscated library visitor of int values.
package com.dalmeria.cattorrent.o8;

public interface k {
    void a(j element, int value);
}
