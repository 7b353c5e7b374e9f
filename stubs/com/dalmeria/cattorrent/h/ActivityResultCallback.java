// Stand-in for androidx ActivityResultCallback: receives the parsed result of a launched contract.
package com.dalmeria.cattorrent.h;

public interface ActivityResultCallback {
    void onActivityResult(Object result);
}
