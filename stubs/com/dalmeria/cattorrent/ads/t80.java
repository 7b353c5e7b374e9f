// Stand-in for an obfuscated Google Mobile Ads SDK class (ad view with its asset maps); no ads are shown.
package com.dalmeria.cattorrent.ads;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class t80 implements pf {
    public View view;
    public final Map<String, Object> assets = new HashMap<>();
    public final Map<String, Object> clickables = new HashMap<>();

    public View p0() {
        return view;
    }

    public Map<String, Object> j() {
        return assets;
    }

    public Map<String, Object> h() {
        return clickables;
    }
}
