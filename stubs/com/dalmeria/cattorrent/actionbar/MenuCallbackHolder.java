// Stand-in for androidx ToolbarActionBar: its window callback and toolbar wrapper.
package com.dalmeria.cattorrent.actionbar;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public class MenuCallbackHolder {
    public Window.Callback windowCallback;
    public ToolbarWrapper toolbarWrapper;

    /** Stand-in for androidx ToolbarWidgetWrapper. */
    public static class ToolbarWrapper {
        public Toolbar toolbar;
    }
}
