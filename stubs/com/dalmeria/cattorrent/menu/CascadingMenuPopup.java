// Stand-in for appcompat CascadingMenuPopup: its handler and showing menus.
package com.dalmeria.cattorrent.menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class CascadingMenuPopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList showingMenus = new ArrayList();
}
