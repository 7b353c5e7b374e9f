/*
 * Keeps a drawer-arrow glyph and the home button's content description in step with the
 * DrawerLayout's start drawer, and writes both to whichever action bar the host adapter wraps.
 * Slide, open and close callbacks all feed setArrowProgress. Open and close also swap the
 * description and update the NavigationDrawer fragment when it is attached. setIndicatorEnabled
 * switches the home indicator between the arrow and the icon captured at construction. syncState
 * re-derives progress and description from the layout's current state. The drawerIndicatorEnabled
 * flag is shared by these paths and decides whether descriptions are written at all.
 */
package com.dalmeria.cattorrent.dialogs;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dalmeria.cattorrent.adapters.DelegatingAdapter;
import com.dalmeria.cattorrent.appcompat.AppCompatDelegateImpl;
import com.dalmeria.piratecat.fragment.NavigationDrawer;
import com.piratecats.cattorrent.R;

/**
 * Mirrors drawer open state into the arrow drawable and the navigation content description; host
 * kind 13 drives the Activity's ActionBar, kind 14 the AppCompatDelegateImpl delegate.
 */
public final class ActionBarToggle implements com.dalmeria.cattorrent.l1.DrawerListener {
   public final NavigationDrawer drawer;
   public final DelegatingAdapter host;
   public final DrawerLayout drawerLayout;
   public final int openDescRes;
   public final int closeDescRes;
   public final com.dalmeria.cattorrent.m.DrawerArrowDrawable arrowDrawable;
   /**
    * True while the arrow is the home indicator; while false, open and close leave the content
    * description alone.
    */
   public boolean drawerIndicatorEnabled;
   /**
    * Read from the host before any indicator is set, so it holds the indicator in place before
    * this toggle changed it; it is restored when the arrow is disabled.
    */
   public Drawable homeIcon;
   /**
    * Set only when the visibility warning is actually logged, so the warning appears at most once
    * per toggle.
    */
   public boolean warned;

   public ActionBarToggle(final NavigationDrawer drawer, final com.dalmeria.cattorrent.appcompat.AppCompatActivity actionBarController, final DrawerLayout drawerLayout) {
      this.warned = false;
      this.drawer = drawer;
      this.drawerIndicatorEnabled = true;
      // A DelegateProvider controller routes action bar calls through its AppCompatDelegateImpl
      // delegate; any other controller must be an Activity, since kind 13 later casts target to
      // Activity.
      if (actionBarController instanceof com.dalmeria.cattorrent.k.DelegateProvider) {
         AppCompatDelegateImpl delegate = actionBarController.getDelegate();
         this.host = new DelegatingAdapter(14, delegate);
      } else {
         this.host = new DelegatingAdapter(13, actionBarController);
      }

      this.drawerLayout = drawerLayout;
      this.openDescRes = R.string.navigation_drawer_open;
      this.closeDescRes = R.string.navigation_drawer_close;
      // This drawable instance is handed to the action bar whenever the indicator is enabled, so
      // later progress changes redraw it there.
      this.arrowDrawable = new com.dalmeria.cattorrent.m.DrawerArrowDrawable(this.host.getContext());
      this.homeIcon = this.host.getHomeIndicator();
   }

   @Override
   public void onDrawerSlide(final float slideOffset) {
      // Clamps the offset into 0..1: -0.2 becomes 0, 1.3 becomes 1, and 0.4 passes through
      // unchanged.
      float clampedOffset = Math.max(0.0F, slideOffset);
      float glyphOffset = Math.min(1.0F, clampedOffset);
      this.setArrowProgress(glyphOffset);
   }

   @Override
   public void onDrawerOpened(final View drawerView) {
      // Forces exactly 1.0 so the mirror flag is set even if the last slide offset stopped just
      // short of 1.
      this.setArrowProgress(1.0F);
      if (this.drawerIndicatorEnabled) {
         // The description names the next action, so an open drawer announces the close string.
         this.host.setNavigationContentDescription(this.closeDescRes);
      }

      NavigationDrawer navigationDrawer = this.drawer;
      // The fragment's activity and preferences are reached only while it is attached.
      if (navigationDrawer.isAdded()) {
         // The learned flag is written to preferences once; later opens skip the write.
         if (!navigationDrawer.drawerLearned) {
            navigationDrawer.drawerLearned = true;
            PreferenceManager.getDefaultSharedPreferences(navigationDrawer.getActivity()).edit().putBoolean("navigation_drawer_learned", true).apply();
         }

         navigationDrawer.drawerToggle.setIndicatorEnabled(true);
         // Rebuilds the options menu so it can reflect the open drawer.
         navigationDrawer.getActivity().invalidateOptionsMenu();
      }
   }

   @Override
   public void onDrawerClosed(final View drawerView) {
      this.setArrowProgress(0.0F);
      if (this.drawerIndicatorEnabled) {
         this.host.setNavigationContentDescription(this.openDescRes);
      }

      NavigationDrawer navigationDrawer = this.drawer;
      if (navigationDrawer.isAdded()) {
         // The lock mode is updated before the menu is rebuilt for the closed state.
         navigationDrawer.updateDrawerLockMode();
         navigationDrawer.getActivity().invalidateOptionsMenu();
      }
   }

   /**
    * Checks once whether the navigation icon can be seen, then sets the drawable and description
    * on the platform ActionBar for kind 13; every other kind is cast to AppCompatDelegateImpl.
    * When the action bar is null, nothing is set.
    */
   public void setActionBarIndicator(final Drawable upDrawable, final int contentDescRes) {
      DelegatingAdapter host = this.host;
      if (!this.warned) {
         // The toggle is only visible when the home-as-up display option (4) is set.
         boolean navigationVisible;
         switch (host.kind) {
            case 13 -> {
               ActionBar actionBar = ((Activity)host.target).getActionBar();
               navigationVisible = actionBar != null && (actionBar.getDisplayOptions() & 4) != 0;
            }
            default -> {
               AppCompatDelegateImpl delegate = (AppCompatDelegateImpl)host.target;
               // initWindowDecorActionBar() runs before actionBar is read, in both branches.
               delegate.initWindowDecorActionBar();
               com.dalmeria.cattorrent.common.ActionBar actionBar = delegate.actionBar;
               navigationVisible = actionBar != null && (actionBar.getDisplayOptions() & 4) != 0;
            }
         }

         // If the icon is visible, warned stays false and the check runs again on the next call.
         if (!navigationVisible) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            this.warned = true;
         }
      }

      switch (host.kind) {
         case 13 -> {
            ActionBar actionBar = ((Activity)host.target).getActionBar();
            if (actionBar != null) {
               actionBar.setHomeAsUpIndicator(upDrawable);
               actionBar.setHomeActionContentDescription(contentDescRes);
            }
         }
         default -> {
            AppCompatDelegateImpl delegate = (AppCompatDelegateImpl)host.target;
            delegate.initWindowDecorActionBar();
            com.dalmeria.cattorrent.common.ActionBar actionBar = delegate.actionBar;
            if (actionBar != null) {
               actionBar.setHomeAsUpIndicator(upDrawable);
               actionBar.setHomeActionContentDescription(contentDescRes);
            }
         }
      }
   }

   /**
    * No-op when the state is unchanged. Enabling picks the description from the drawer's current
    * state (open gives closeDescRes). Disabling restores homeIcon with description 0. The flag is
    * stored only after the indicator has been applied.
    */
   public void setIndicatorEnabled(final boolean shouldEnable) {
      if (shouldEnable != this.drawerIndicatorEnabled) {
         if (shouldEnable) {
            // 8388611 is the start gravity of the drawer.
            View drawerView = this.drawerLayout.findDrawerWithGravity(8388611);
            boolean drawerOpen = drawerView != null && DrawerLayout.isDrawerOpen(drawerView);
            int descRes = drawerOpen ? this.closeDescRes : this.openDescRes;
            this.setActionBarIndicator(this.arrowDrawable, descRes);
         } else {
            this.setActionBarIndicator(this.homeIcon, 0);
         }

         this.drawerIndicatorEnabled = shouldEnable;
      }
   }

   /**
    * Besides the mirror flag, progress is written and redrawn only when it differs; going from 0.6
    * to 1.0 changes both, so invalidateSelf runs twice.
    */
   public void setArrowProgress(final float glyphOffset) {
      com.dalmeria.cattorrent.m.DrawerArrowDrawable drawable = this.arrowDrawable;
      // verticalMirror is set only at exactly 1 and cleared only at exactly 0, so 0.5 after 1.0
      // leaves it true; redraws happen only on change.
      if (glyphOffset == 1.0F) {
         if (!drawable.verticalMirror) {
            drawable.verticalMirror = true;
            drawable.invalidateSelf();
         }
      } else if (glyphOffset == 0.0F && drawable.verticalMirror) {
         drawable.verticalMirror = false;
         drawable.invalidateSelf();
      }

      if (drawable.progress != glyphOffset) {
         drawable.progress = glyphOffset;
         drawable.invalidateSelf();
      }
   }

   /**
    * Snaps progress to exactly 0 or 1 from the drawer's open state, so the mirror flag is reset to
    * match. The description is rewritten only while the indicator is enabled.
    */
   public void syncState() {
      DrawerLayout layout = this.drawerLayout;
      View drawerView = layout.findDrawerWithGravity(8388611);
      if (drawerView != null && DrawerLayout.isDrawerOpen(drawerView)) {
         this.setArrowProgress(1.0F);
      } else {
         this.setArrowProgress(0.0F);
      }

      if (this.drawerIndicatorEnabled) {
         View currentDrawerView = layout.findDrawerWithGravity(8388611);
         boolean drawerOpen = currentDrawerView != null && DrawerLayout.isDrawerOpen(currentDrawerView);
         int descRes = drawerOpen ? this.closeDescRes : this.openDescRes;
         this.setActionBarIndicator(this.arrowDrawable, descRes);
      }
   }
}
