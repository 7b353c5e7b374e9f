package com.dalmeria.cattorrent.dialogs;

import com.dalmeria.piratecat.fragment.NavigationDrawer;

/**
 * Holds one drawer reference, fixed at construction.
 */
public final class DrawerRef {
   public final NavigationDrawer drawer;

   public DrawerRef(final NavigationDrawer drawer) {
      this.drawer = drawer;
   }
}
