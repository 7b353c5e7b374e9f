/*
 * Runs the navigation drawer for Main: it keeps one menu item checked, passes every tapped item to
 * Main.handleMenuItem, and carries the checked id across recreation through saved state. The host
 * must implement DrawerStateListener, and the casts in the item handlers further require it to be
 * Main. While the toggle's indicator is enabled, the up button opens or closes the start drawer;
 * otherwise it pops the fragment back stack. updateDrawerLockMode ties the two together: any back
 * stack entry turns the indicator off and locks the drawer closed.
 */
package com.dalmeria.piratecat.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.dalmeria.cattorrent.appcompat.AppCompatActivity;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.dialogs.ActionBarToggle;
import com.dalmeria.cattorrent.dialogs.DrawerBackStackListener;
import com.dalmeria.cattorrent.dialogs.DrawerStateListener;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.insets.ViewInsetsListener;
import com.dalmeria.cattorrent.navigation.NavigationListener;
import com.dalmeria.cattorrent.view.InsetsCompat;
import com.dalmeria.piratecat.Main;
import com.piratecats.cattorrent.R;

import java.util.ArrayList;

import np.NPFog;

/**
 * Navigation Drawer fragment
 */
public class NavigationDrawer extends BaseFragment
        implements NavigationListener {
    /**
     * Tracks whether user has learned drawer
     */
    public boolean drawerLearned;

    /**
     * true if there is a saved state
     */
    public boolean hasSavedState;

    /**
     * Currently selected menu item's id
     */
    public int selectedItemId =
            R.id.menu_item_all;

    /**
     * Callbacks to activity
     */
    public DrawerStateListener callbacks;

    /**
     * Action to open/close drawer
     */
    public ActionBarToggle drawerToggle;

    /**
     * Must be non-null before onNavigationItemSelected or updateDrawerLockMode runs, because both
     * of them call it.
     */
    public DrawerLayout drawerLayout;

    public View fragmentView;

    /**
     * Listener registered for back stack changes
     */
    public final DrawerBackStackListener backStackListener =
            new DrawerBackStackListener(this);

    @Override
    public final void onDestroy() {
        called = true;
        // Detaches backStackListener so the activity's fragment manager stops calling into this
        // destroyed fragment; a null list leaves nothing to remove.
        ArrayList listeners =
                getActivity()
                        .getSupportFragmentManager()
                        .backStackListeners;
        if (listeners != null) {
            listeners.remove(backStackListener);
        }
    }

    @Override
    public final void onDetach() {
        called = true;
        // Clears the activity reference taken in onAttach, so the fragment no longer holds the
        // activity once it is detached.
        callbacks = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        ActionBarToggle toggle = drawerToggle;
        // The toggle only claims the home item while its indicator is enabled, which
        // updateDrawerLockMode allows only when the back stack is empty.
        if (toggle.drawerIndicatorEnabled
                && item != null
                && item.getItemId() == android.R.id.home) {
            // Toggle the start drawer unless its lock mode forbids it
            DrawerLayout layout = toggle.drawerLayout;
            int lockMode = layout.getDrawerLockMode(Gravity.START);
            View drawer = layout.findDrawerWithGravity(Gravity.START);
            // A visible drawer closes unless it is locked open; otherwise it opens unless it is
            // locked closed. For example, a hidden drawer under LOCK_MODE_LOCKED_CLOSED stays
            // shut, but the item still counts as handled.
            if ((drawer != null && DrawerLayout.isDrawerVisible(drawer))
                    && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                layout.closeDrawers();
            } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                View startDrawer = layout.findDrawerWithGravity(Gravity.START);
                if (startDrawer == null) {
                    throw new IllegalArgumentException(
                            "No drawer view found with gravity "
                                    + DrawerLayout.gravityToString(Gravity.START));
                }
                layout.openDrawer(startDrawer);
            }
            return true;
        }
        // With the indicator off the back stack is non-empty, so the home item pops one entry
        // instead. popBackStack throws IllegalStateException once state is saved, and that is
        // reported and swallowed. Returning false leaves the item unconsumed.
        int itemId = item.getItemId();
        AppCompatActivity activity = (Main) callbacks;
        if (itemId == android.R.id.home) {
            try {
                activity.getSupportFragmentManager().popBackStack();
            } catch (IllegalStateException e) {
                ErrorReporter.getInstance().recordException(e);
            }
        }
        return false;
    }

    /**
     * A tapped item closes the drawer and goes to Main; the six sections are the checkable items,
     * and the checked one is kept across recreation.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Non-checkable items still reach Main but leave selectedItemId, and so the restored check
        // mark, unchanged.
        if (item.isCheckable()) {
            selectedItemId = item.getItemId();
        }
        drawerLayout.closeDrawers();
        ((Main) callbacks).handleMenuItem(item.getItemId());
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Restored in onCreate and used by onCreateView to check the same item again.
        outState.putInt(
                "selected_navigation_drawer_position", selectedItemId);
    }

    /**
     * Locks the drawer based on whether or not we're in the root back stack
     */
    public final void updateDrawerLockMode() {
        ArrayList backStack =
                getActivity()
                        .getSupportFragmentManager()
                        .backStackRecords;
        // For example, two back stack records give count 2, so the indicator is off and the drawer
        // is locked closed; an empty or null list gives 0, so the indicator is on and the drawer
        // unlocked.
        int count;
        if (backStack != null) {
            count = backStack.size();
        } else {
            count = 0;
        }
        drawerToggle.setIndicatorEnabled(count == 0);
        if (count > 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        called = true;
        // Reload the up indicator from the theme and resync the drawer toggle.
        ActionBarToggle toggle = drawerToggle;
        toggle.homeIcon = toggle.host.getHomeIndicator();
        toggle.syncState();
    }

    @Override
    public final void onStart() {
        called = true;
        T();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Rethrows with a message, so a host that lacks DrawerStateListener fails at attach time
        // and not at its first callback.
        try {
            callbacks =
                    (DrawerStateListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated
        // awareness of the drawer.
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(getActivity());

        drawerLearned = sp.getBoolean("navigation_drawer_learned", false);

        // A saved state marks a recreation, and its id replaces the menu_item_all default.
        if (savedInstanceState != null) {
            selectedItemId =
                    savedInstanceState.getInt("selected_navigation_drawer_position");
            hasSavedState = true;
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(
                        NPFog.d(2063856510), container, false);
        NavigationView navigationView =
                view.findViewById(NPFog.d(2064052938));
        // findItem returns null for an id outside this menu, so a restored selectedItemId must
        // be an item of this menu.
        navigationView.getMenu()
                .findItem(selectedItemId)
                .setChecked(true);
        navigationView.setNavigationItemSelectedListener(this);
        ViewInsetsListener insetsListener = new ViewInsetsListener(16);
        InsetsCompat.setOnApplyInsets(
                navigationView, insetsListener);
        return view;
    }
}
