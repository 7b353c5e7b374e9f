// Stand-in for the ads SDK setup listener.
package com.dalmeria.cattorrent.ads;

import android.content.Context;

public interface Listener {
    void onSetup(boolean enabled, Context context, SetupOptions options);
}
