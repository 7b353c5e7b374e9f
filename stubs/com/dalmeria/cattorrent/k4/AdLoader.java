// Stand-in for the ads SDK preloader of one ad format: loads nothing.
package com.dalmeria.cattorrent.k4;

import android.content.Context;

import com.dalmeria.cattorrent.adrequest.AdFormat;

public class AdLoader {
    public final Context context;
    public final AdFormat format;

    public AdLoader(Context context, AdFormat format) {
        this.context = context;
        this.format = format;
    }
}
