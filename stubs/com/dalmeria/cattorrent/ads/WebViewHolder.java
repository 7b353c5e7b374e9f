// Stand-in for the ads SDK holder of an ad WebView.
package com.dalmeria.cattorrent.ads;

import java.util.concurrent.atomic.AtomicBoolean;

public class WebViewHolder {
    public AtomicBoolean handled;
    public AdWebView webView;
}
