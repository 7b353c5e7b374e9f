// Stand-in for an ads SDK bundle helper.
package com.dalmeria.cattorrent.ads;

import android.os.Bundle;

public final class u91 {
    public static Bundle d(String key, Bundle bundle) {
        return null;
    }
}
