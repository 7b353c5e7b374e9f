// Stand-in for androidx appcompat ToolbarActionBar: the support action bar shown on a Toolbar, whose menu and navigation button go to the activity.
package com.dalmeria.cattorrent.appcompat;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;

import com.dalmeria.cattorrent.common.ActionBar;

public final class ToolbarActionBar extends ActionBar {

    /** Rebuilds the toolbar's menu from the activity and its fragments. */
    public final Runnable menuCallback;
    private final Toolbar toolbar;
    private final AppCompatDelegateImpl.WindowCallback windowCallback;
    private int displayOptions;
    private Drawable homeAsUpIndicator;
    private MenuItem homeItem;

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, AppCompatDelegateImpl.WindowCallback windowCallback) {
        this.toolbar = toolbar;
        this.windowCallback = windowCallback;
        toolbar.setTitle(title);
        toolbar.setOnMenuItemClickListener(item -> windowCallback.activity.onOptionsItemSelected(item));
        toolbar.setNavigationOnClickListener(v -> windowCallback.activity.onOptionsItemSelected(homeItem()));
        menuCallback = this::populateMenu;
    }

    private void populateMenu() {
        Menu menu = toolbar.getMenu();
        menu.clear();
        Activity activity = windowCallback.activity;
        // Calls onCreateOptionsMenu directly, where the library's ToolbarActionBar goes through
        // onCreatePanelMenu and onPreparePanel. The activity's onCreatePanelMenu returns false
        // while actionBarCallback is set, so going through it would leave this menu empty.
        if (activity.onCreateOptionsMenu(menu)) {
            activity.onPrepareOptionsMenu(menu);
        }
    }

    /** The android.R.id.home item a navigation button press reports. */
    private MenuItem homeItem() {
        if (homeItem == null) {
            homeItem = new PopupMenu(toolbar.getContext(), toolbar).getMenu()
                    .add(Menu.NONE, android.R.id.home, Menu.NONE, toolbar.getNavigationContentDescription());
        }
        return homeItem;
    }

    private void updateNavigationIcon() {
        if ((displayOptions & DISPLAY_HOME_AS_UP) == 0) {
            toolbar.setNavigationIcon(null);
            return;
        }
        Drawable icon = homeAsUpIndicator;
        if (icon == null) {
            TypedArray a = toolbar.getContext().obtainStyledAttributes(new int[] {android.R.attr.homeAsUpIndicator});
            icon = a.getDrawable(0);
            a.recycle();
        }
        toolbar.setNavigationIcon(icon);
    }

    @Override
    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        displayOptions = enabled ? displayOptions | DISPLAY_HOME_AS_UP : displayOptions & ~DISPLAY_HOME_AS_UP;
        updateNavigationIcon();
    }

    /** A toolbar's navigation button is always clickable, as in the library. */
    @Override
    public void enableHomeButton() {
    }

    @Override
    public int getDisplayOptions() {
        return displayOptions;
    }

    @Override
    public void setHomeAsUpIndicator(Drawable indicator) {
        homeAsUpIndicator = indicator;
        updateNavigationIcon();
    }

    @Override
    public void setHomeDescription(int resId) {
        toolbar.setNavigationContentDescription(resId != 0 ? toolbar.getContext().getText(resId) : null);
    }

    @Override
    public Context getThemedContext() {
        return toolbar.getContext();
    }

    @Override
    public void onDestroy() {
        toolbar.setOnMenuItemClickListener(null);
        toolbar.setNavigationOnClickListener(null);
    }
}
