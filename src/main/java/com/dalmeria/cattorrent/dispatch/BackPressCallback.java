/*
 * Back-press callback with two modes: for Main it closes the open drawer or passes the press on,
 * and for a FragmentManagerHost it pops the back stack or hands the press to the host's
 * dispatcher. The Main callback starts enabled, the host one disabled.
 */
package com.dalmeria.cattorrent.dispatch;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dalmeria.cattorrent.activity.BackCallback;
import com.dalmeria.cattorrent.fragment.FragmentManagerHost;
import com.dalmeria.piratecat.Main;

public final class BackPressCallback extends BackCallback {

    public final int mode;
    public final Object owner;

    public BackPressCallback(Main owner) {
        super(true);
        this.mode = 0;
        this.owner = owner;
    }

    public BackPressCallback(FragmentManagerHost manager) {
        super(false);
        this.mode = 1;
        this.owner = manager;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.mode) {
            case 0:
                Main main = (Main) this.owner;
                View drawer = main.drawerLayout.findDrawerWithGravity(8388611);
                // A null drawer, meaning none was found for gravity 8388611, counts as closed.
                if (drawer != null ? DrawerLayout.isDrawerOpen(drawer) : false) {
                    main.drawerLayout.closeDrawers();
                    return;
                } else {
                    // Disabled while navigating back, so the dispatcher's back handling is not
                    // caught again by this callback; enabled again for the next drawer close.
                    setEnabled(false);
                    main.getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                    return;
                }
            default:
                FragmentManagerHost manager = (FragmentManagerHost) this.owner;
                // Pending actions run before the enabled flag is read, so the choice sees the
                // state they leave; when enabled the back stack pops immediately, otherwise the
                // press goes to the host's dispatcher.
                manager.execPendingActions(true);
                if (manager.onBackPressedCallback.enabled) {
                    manager.popBackStackImmediate();
                    return;
                } else {
                    manager.onBackPressedDispatcher.onBackPressed();
                    return;
                }
        }
    }
}
