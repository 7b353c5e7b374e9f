/*
 * Declares ways to build an ad view from a context, optionally with a URL, view or activity, plus
 * name, type, settings and input-event forwarding.
 */
package com.dalmeria.cattorrent.ads;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.View;

public interface ViewFactory {
    BuiltAdView createView(Context context);
    BuiltAdView createViewWithUrl(Context context, String url, View view);
    BuiltAdView createViewWithActivity(Context context, View view, Activity activity);
    String getName();
    int getType();
    AdSettings getSettings();
    void dispatchInputEvent(InputEvent event);
}
