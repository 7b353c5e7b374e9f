package com.dalmeria.cattorrent.dispatch;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dalmeria.cattorrent.activity.BackCallback;
import com.dalmeria.piratecat.Main;

public final class BackPressCallback extends BackCallback {

    public final int mode;
    public final Object owner;

    /**
     * Starts enabled.
     */
    public BackPressCallback(Main owner) {
        super(true);
        this.mode = 0;
        this.owner = owner;
    }

    /**
     * Starts disabled.
     */
    public BackPressCallback(androidx.fragment.app.c manager) {
        super(false);
        this.mode = 1;
        this.owner = manager;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.mode) {
            case 0:
                Main main = (Main) this.owner;
                View drawer = main.drawerLayout.f(8388611);
                if (drawer != null ? DrawerLayout.n(drawer) : false) {
                    main.drawerLayout.d();
                    return;
                } else {
                    // Disabled before navigating back, so the navigator's back handling is not
                    // caught again by this callback.
                    setEnabled(false);
                    main.getNavigator().navigateBack();
                    return;
                }
            default:
                androidx.fragment.app.c manager = (androidx.fragment.app.c) this.owner;
                manager.y(true);
                if (manager.h_2.b) {
                    manager.O();
                    return;
                } else {
                    manager.g_2.c();
                    return;
                }
        }
    }
}
