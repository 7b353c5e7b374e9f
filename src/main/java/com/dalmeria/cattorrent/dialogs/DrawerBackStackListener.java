/*
 * Forwards every back stack change to the drawer it was given, so the drawer recomputes its lock
 * mode whenever fragments are pushed or popped.
 */
package com.dalmeria.cattorrent.dialogs;

import com.dalmeria.cattorrent.fragment.FragmentManagerHost;
import com.dalmeria.piratecat.fragment.NavigationDrawer;

/**
 * Holds one drawer reference, fixed at construction, and keeps the drawer's lock mode in line
 * with the back stack.
 */
public final class DrawerBackStackListener implements FragmentManagerHost.OnBackStackChangedListener {
   public final NavigationDrawer drawer;

   public DrawerBackStackListener(final NavigationDrawer drawer) {
      this.drawer = drawer;
   }

   @Override
   public void onBackStackChanged() {
      this.drawer.updateDrawerLockMode();
   }
}
