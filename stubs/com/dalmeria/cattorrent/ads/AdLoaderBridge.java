// Stand-in for the ads SDK mediation bridge that takes load errors.
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.adsapi.AdLoadError;

public class AdLoaderBridge {
    public static Object wrap(AdLoadError error) {
        return null;
    }

    public void reportError(Object error) {
    }
}
