/*
 * Reacts when the WebView's render process ends. Unless a configured flag is set, it removes the
 * WebView from its parent, destroys it, posts an event with the crash status and renderer priority
 * on the view's event bus, then dispatches code 10003. The holder's atomic handled flag is shared
 * state that gates this work.
 */
package com.dalmeria.cattorrent.ads;

import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.dalmeria.cattorrent.k4.AdsConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RenderGoneClient extends WebViewClientBase {
    public RenderGoneClient(WebViewHolder state, EventBus bus, boolean suppressErrors, ClientConfig config) {
        super(state, bus, suppressErrors, config);
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        boolean crash = detail.didCrash();
        int priority = detail.rendererPriorityAtExit();
        WebViewHolder state = this.holder;
        AtomicBoolean flag = state.handled;
        // Only the first loss of the render process is handled.
        if (flag.compareAndSet(false, true)) {
            ConfigKey key = AdsRegistry.key;
            boolean val = (Boolean) AdsConfig.instance.flagStore.get(key);
            if (val) {
                // Returning false tells the WebView framework the loss was not handled, so the
                // framework ends the app process. The handled flag is already set by this point.
                return false;
            }
            AdWebView webView = state.webView;
            if (webView.getParent() instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) webView.getParent();
                container.removeView(webView);
            }
            webView.destroy();
            RenderGoneEvent event = new RenderGoneEvent(crash, priority);
            EventBus bus = webView.eventBus;
            bus.post(event);
            bus.dispatch(10003);
        }
        return true;
    }
}
