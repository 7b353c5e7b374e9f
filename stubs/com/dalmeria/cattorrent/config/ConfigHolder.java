// Stand-in for a Play services measurement flag value supplier.
package com.dalmeria.cattorrent.config;

public interface ConfigHolder {
    Object get();
}
