// Stand-in for the Play services object wrapper interface (no member is called).
package com.dalmeria.cattorrent.wrapper;

public interface Wrapper {
}
