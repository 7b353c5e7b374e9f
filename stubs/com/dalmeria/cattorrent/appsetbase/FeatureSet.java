// Stand-in for the play-services-appset features.
package com.dalmeria.cattorrent.appsetbase;

import com.google.android.gms.common.Feature;

public final class FeatureSet {
    /**
     * Both are null here, where the library defines real Feature instances.
     */
    public static final Feature APP_SET_FEATURE = null;
    public static final Feature[] APP_SET_FEATURES = null;
}
