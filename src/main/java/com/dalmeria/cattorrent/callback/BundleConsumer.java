/*
 * Declares one callback that writes the implementer's state into the given Android Bundle.
 */
package com.dalmeria.cattorrent.callback;

import android.os.Bundle;

public interface BundleConsumer {
    void saveState(Bundle outState);
}
