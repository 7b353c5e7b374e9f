// Stand-in for androidx appcompat WindowDecorActionBar: the support action bar over the framework action bar of the window decor.
package com.dalmeria.cattorrent.appcompat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalmeria.cattorrent.common.ActionBar;

/**
 * Hands each call straight to the framework action bar it wraps, unlike androidx, whose
 * WindowDecorActionBar drives its own decor toolbar instead.
 */
public final class WindowDecorActionBar extends ActionBar {

    private final android.app.ActionBar actionBar;

    public WindowDecorActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    @Override
    public void enableHomeButton() {
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public int getDisplayOptions() {
        return actionBar.getDisplayOptions();
    }

    @Override
    public void setHomeAsUpIndicator(Drawable indicator) {
        actionBar.setHomeAsUpIndicator(indicator);
    }

    @Override
    public void setHomeDescription(int resId) {
        actionBar.setHomeActionContentDescription(resId);
    }

    @Override
    public Context getThemedContext() {
        return actionBar.getThemedContext();
    }
}
