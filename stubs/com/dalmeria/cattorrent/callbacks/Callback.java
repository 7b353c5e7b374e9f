// Stand-in for the ads SDK error callback.
package com.dalmeria.cattorrent.callbacks;

public interface Callback {
    void reportError(Exception e);
}
