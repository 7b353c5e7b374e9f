// Stand-in for the Play services object wrapper (no member is called).
package com.dalmeria.cattorrent.wrapper;

public class BinderWrapper {
}
