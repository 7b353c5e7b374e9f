/*
 * Declares one callback that receives a Bundle result tagged with a request id string.
 */
package com.dalmeria.cattorrent.callback;

import android.os.Bundle;

public interface StringBundleListener {
    void deliverResult(String requestId, Bundle bundle);
}
