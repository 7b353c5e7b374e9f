// Stand-in for the ads SDK ad WebView.
package com.dalmeria.cattorrent.ads;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {
    public EventBus eventBus;

    public AdWebView(Context context) {
        super(context);
    }
}
