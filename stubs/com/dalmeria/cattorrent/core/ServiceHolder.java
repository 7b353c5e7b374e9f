// Stand-in for the Play services client that holds the connected service.
package com.dalmeria.cattorrent.core;

public interface ServiceHolder {
    Object getService();
}
