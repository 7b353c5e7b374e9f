// Stand-in for javax.inject Provider.
package com.dalmeria.cattorrent.inject;

public interface Provider {
    Object get();
}
