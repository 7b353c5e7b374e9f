/*
 * Final FrameLayout built from a Context alone, offering setters that take ad media content and an
 * ImageView scale type.
 */
package com.dalmeria.cattorrent.adviews;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalmeria.cattorrent.media.AdMediaContent;

public final class AdFrameView extends FrameLayout {

    public AdFrameView(Context context) {
        super(context);
    }

    public void setMediaContent(AdMediaContent mediaContent) {
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }
}
