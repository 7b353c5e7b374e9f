/*
 * Final RelativeLayout subclass with only a Context-taking constructor.
 */
package com.dalmeria.cattorrent.adviews;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AdRelativeView extends RelativeLayout {

    public AdRelativeView(Context context) {
        super(context);
    }
}
