// Stand-in for the ads SDK ad WebView client base.
package com.dalmeria.cattorrent.ads;

import android.webkit.WebViewClient;

public class WebViewClientBase extends WebViewClient {
    public WebViewHolder holder;

    public WebViewClientBase(WebViewHolder holder, EventBus bus, boolean suppressErrors, ClientConfig config) {
    }
}
