/*
 * Shows the torrents of the bound TorrentService in a RecyclerView, filtered by the screen_type
 * argument, with multi-select, swipe handling and a menu of notices about speed limits, download
 * constraints and doze. z builds the view: it restores rows saved by H, wraps the item adapter in
 * a FastAdapter with a SelectExtension, attaches an ItemTouchHelper to the list and wires the add
 * button, scrim and action buttons. refresh reads the TorrentInfo of each TorrentManager, keeps
 * those that match screenType and posts the update to the UI thread. G calls refresh and registers
 * with the activity, and F unregisters. mainActivity is set in x and read without a null check by
 * every other method that uses it.
 */
package com.dalmeria.cattorrent.dialogs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.j2.ItemTouchListener;
import com.dalmeria.cattorrent.j2.ItemTouchHelperGestureListener;
import com.dalmeria.cattorrent.j2.ItemTouchHelper;
import com.dalmeria.cattorrent.model.DownloadConstraint;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.tasks.ActionRunnable;
import com.dalmeria.cattorrent.torrentlist.Refreshable;
import com.dalmeria.cattorrent.torrentlist.TorrentFilter;
import com.dalmeria.cattorrent.torrentlist.TorrentRow;
import com.dalmeria.cattorrent.dispatch.TaskDispatcher;
import com.dalmeria.piratecat.App;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import np.NPFog;

public class TorrentListFragment extends com.dalmeria.cattorrent.fragment.BaseFragment
        implements Refreshable {

    /**
     * Bundle key under which the displayed torrent list is saved and later restored when the view
     * is rebuilt.
     */
    public static final String TORRENT_STATUSES_KEY =
            App.getInstance().getPackageName() + ".torrentStatuses";

    public com.dalmeria.cattorrent.actionmode.ActionMode actionMode;

    /**
     * Holds the TorrentRow items; H and refresh read its listHolder.items. It stays null until z
     * assigns it.
     */
    public com.dalmeria.cattorrent.listing.ItemAdapter adapter;
    /**
     * Wraps adapter as the list's adapter and carries the select extension and the click
     * listeners. It is assigned in z once the sub-adapters are numbered.
     */
    public com.dalmeria.cattorrent.listadapter.FastAdapter fastAdapter;
    /**
     * Set in x from getActivity(). G, F, refresh, y and z all dereference it.
     */
    public Main mainActivity;
    /**
     * Set in y. updateMenuItems reads it without a null check, so y has to have run before that
     * method.
     */
    public Menu optionsMenu;
    public RecyclerView recyclerView;
    public boolean dragging = false;
    /**
     * Read from the screen_type argument in z; refresh picks torrents by it.
     */
    public TorrentFilter screenType;
    public com.dalmeria.cattorrent.selection.SelectExtension selectExtension;
    public ItemTouchHelper itemTouchHelper;
    public View emptyView;
    public View progressView;
    /**
     * Registered when the fragment is constructed. Its results go to a TorrentListCallbacks for
     * this fragment.
     */
    public final com.dalmeria.cattorrent.fragment.ActivityResultLauncher torrentFilePicker =
            registerForActivityResult(new com.dalmeria.cattorrent.contract.ResultContract(0),
                    new TorrentListCallbacks(this));

    @Override
    public final void A() {
        called = true;
    }

    @Override
    public final void F() {
        called = true;
        // Paired with addListener, which runs after refresh() when the fragment is resumed, so the
        // activity stops notifying this fragment once it goes away.
        mainActivity.removeListener(this);
    }

    /**
     * Reloads the list first, then subscribes to the activity, then titles the activity after the
     * section_number argument.
     */
    @Override
    public final void G() {
        called = true;
        refresh();
        mainActivity.addListener(this);
        // A section number that matches no menu id falls through to the "unknown" title rather
        // than failing.
        int sectionNumber = arguments.getInt("section_number");
        String title;
        if (sectionNumber == R.id.menu_item_all) {
            title = getString(R.string.menu_all);
        } else if (sectionNumber == R.id.menu_item_downloading) {
            title = getString(R.string.menu_downloading);
        } else if (sectionNumber == R.id.menu_item_seeding) {
            title = getString(R.string.menu_seeding);
        } else if (sectionNumber == R.id.menu_item_done) {
            title = getString(R.string.menu_done);
        } else if (sectionNumber == R.id.menu_item_active) {
            title = getString(R.string.menu_active);
        } else if (sectionNumber == R.id.menu_item_inactive) {
            title = getString(R.string.menu_inactive);
        } else {
            title = getString(R.string.unknown);
        }
        // requireActivity() throws when the fragment is not attached, rather than skipping the
        // title.
        requireActivity().setTitle(title);
    }

    @Override
    public final void H(Bundle outState) {
        com.dalmeria.cattorrent.listing.ItemAdapter adapterState = adapter;
        // While adapter is still null, nothing is put, so z later finds no TORRENT_STATUSES_KEY
        // and starts with an empty list.
        if (adapterState != null) {
            // Only the TorrentInfo values are saved; rows are rebuilt on restore with the current
            // activity passed in.
            List<TorrentRow> items = (List<TorrentRow>) adapterState.listHolder.items;
            ArrayList<TorrentInfo> infos = new ArrayList(items.size());
            for (TorrentRow row : items) {
                infos.add(row.info);
            }
            // The bundle gets an ArrayList of TorrentInfo, which z reads back with getSerializable
            // and a cast to List<TorrentInfo>.
            outState.putSerializable(TORRENT_STATUSES_KEY, infos);
        }
    }

    /**
     * Sets each notice item's visibility from stored preferences, the client's constraint flags
     * and the power manager, and skips any item the menu lacks. Example: if client.flags holds
     * only NO_VPN, the no-VPN item is the only one of the four constraint items shown.
     */
    public final void updateMenuItems(TorrentService torrentService) {
        // Returns before optionsMenu is touched when isAdded() is false.
        if (isAdded() == false) {
            return;
        }
        // The set is either the client's flags or an empty EnumSet, and both are read only through
        // contains below.
        AbstractCollection<DownloadConstraint> constraints;
        // With no client, an empty constraint set hides every constraint item.
        if (torrentService.client != null) {
            constraints = torrentService.client.flags;
        } else {
            constraints = EnumSet.noneOf(DownloadConstraint.class);
        }
        // The limits and the doze flag come from the preference file that AppPrefs names, opened
        // in private mode.
        Context context = requireContext();
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(com.dalmeria.cattorrent.preference.AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        MenuItem item;
        boolean isVisible;
        if ((item = optionsMenu.findItem(R.id.notifications_menu_speed_limit)) != null) {
            int down = sharedPreferences.getInt("download_limit", 0);
            int up = sharedPreferences.getInt("upload_limit", 0);
            // Both limits default to 0, so the item stays hidden until either limit is stored as
            // non-zero.
            item.setVisible(down != 0 || up != 0);
        }
        if ((item = optionsMenu.findItem(R.id.notifications_menu_no_wifi)) != null) {
            item.setVisible(constraints.contains(DownloadConstraint.NO_WIFI));
        }
        if ((item = optionsMenu.findItem(R.id.notifications_menu_no_charger)) != null) {
            item.setVisible(constraints.contains(DownloadConstraint.NO_CHARGER));
        }
        if ((item = optionsMenu.findItem(R.id.notifications_menu_battery_low)) != null) {
            item.setVisible(constraints.contains(DownloadConstraint.BATTERY_LOW));
        }
        if ((item = optionsMenu.findItem(R.id.notifications_menu_no_vpn)) != null) {
            item.setVisible(constraints.contains(DownloadConstraint.NO_VPN));
        }
        if ((item = optionsMenu.findItem(R.id.notifications_menu_doze_warning)) != null) {
            Context fragmentContext = getContext();
            PowerManager powerManager = null;
            // Without a context there is no PowerManager, and the doze item stays hidden.
            if (fragmentContext != null) {
                // "power" is the value of Context.POWER_SERVICE, so the cast to PowerManager
                // holds.
                powerManager = (PowerManager) fragmentContext.getSystemService("power");
            }
            // Shown only while the app is not exempt from battery optimizations and the user has
            // not turned the warning off.
            isVisible = powerManager != null
                    && !powerManager.isIgnoringBatteryOptimizations(fragmentContext.getPackageName())
                    && !sharedPreferences.getBoolean("dont_show_doze_warning", false);
            item.setVisible(isVisible);
        }
    }

    /**
     * Rebuilds the list for screenType from the service's managers. It does nothing while
     * mainActivity has no service, and with a service but no client it posts an empty list.
     * Example: with SEEDING and managers in states DOWNLOADING, SEEDING and SEEDING, two
     * TorrentInfo values are posted.
     */
    @Override
    public final void refresh() {
        TorrentService torrentService = mainActivity.torrentService;
        if (torrentService != null) {
            // While the service initializes, the adapter is left alone and a retry runnable is
            // posted instead.
            if (torrentService.initializing) {
                mainActivity.runOnUiThread(new ActionRunnable(6, this));
                return;
            }
            TorrentFilter filter = screenType;
            // The immutable empty list is only used when client is null, and the adding branch
            // below never runs in that case.
            List<TorrentInfo> torrents = torrentService.client != null
                    ? new ArrayList<TorrentInfo>()
                    : Collections.EMPTY_LIST;

            if (torrentService.client != null) {
                // Managers are read by index and cast to TorrentManager, and each one's stats
                // object is what the list holds.
                com.google.common.collect.ImmutableList managers = torrentService.client.getTorrents();
                // ALL takes every manager without reading its state.
                if (filter == TorrentFilter.ALL) {
                    int i = 0;
                    // The size is read once, which holds because a Guava ImmutableList cannot
                    // change during the loop.
                    int size = managers.size();
                    while (i < size) {
                        Object next = managers.get(i);
                        i++;
                        torrents.add(((TorrentManager) next).stats);
                    }
                } else {
                    int i = 0;
                    int size = managers.size();
                    while (i < size) {
                        Object next = managers.get(i);
                        i++;
                        TorrentInfo info = ((TorrentManager) next).stats;
                        // The status is read once per manager, and only the branch for the chosen
                        // filter compares it.
                        TorrentState state = info.getStatus();
                        if (filter == TorrentFilter.DOWNLOADING) {
                            if (state == TorrentState.DOWNLOADING) {
                                torrents.add(info);
                            }
                        } else if (filter == TorrentFilter.SEEDING) {
                            if (state == TorrentState.SEEDING) {
                                torrents.add(info);
                            }
                        } else if (filter == TorrentFilter.DONE) {
                            // Exact comparison: a torrent at 99.99 percent is not counted as done.
                            if (info.getProgress() == 100.0D) {
                                torrents.add(info);
                            }
                        } else if (filter == TorrentFilter.ACTIVE) {
                            // ACTIVE and INACTIVE split on activePeers, with 0 meaning inactive. A
                            // null or unlisted filter adds nothing, so the list comes out empty.
                            if (info.activePeers > 0) {
                                torrents.add(info);
                            }
                        } else if (filter == TorrentFilter.INACTIVE) {
                            if (info.activePeers == 0) {
                                torrents.add(info);
                            }
                        }
                    }
                }
            }
            // The current rows are read here and handed over with the new list, so the update runs
            // on the UI thread with both lists.
            List currentItems = (List) adapter.listHolder.items;
            mainActivity.runOnUiThread(new BackgroundTask(this, currentItems, torrents, torrentService, 0));
            // Posted after the list update, so the UI thread runs it second.
            mainActivity.runOnUiThread(new TaskDispatcher(5, this, torrentService));
        }
    }

    /**
     * Casts the host activity to Main, so a host of another type makes this throw
     * ClassCastException. mainActivity is null until this runs, and G, refresh, y and z depend on
     * it.
     */
    @Override
    public final void x(Bundle savedInstanceState) {
        super.x(savedInstanceState);
        T();
        mainActivity = (Main) getActivity();
    }

    /**
     * Inflates the notices menu and gives each of its six items a MenuItemDialogListener, told
     * apart by the number passed. Every findItem result here is used directly, so all six items
     * have to exist in R.menu.menu_notifications.
     */
    @Override
    public final void y(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        inflater.inflate(R.menu.menu_notifications, menu);
        menu.findItem(R.id.notifications_menu_speed_limit).setOnMenuItemClickListener(new MenuItemDialogListener(this, 3));
        menu.findItem(R.id.notifications_menu_no_wifi).setOnMenuItemClickListener(new MenuItemDialogListener(this, 4));
        menu.findItem(R.id.notifications_menu_no_charger).setOnMenuItemClickListener(new MenuItemDialogListener(this, 5));
        menu.findItem(R.id.notifications_menu_battery_low).setOnMenuItemClickListener(new MenuItemDialogListener(this, 0));
        menu.findItem(R.id.notifications_menu_no_vpn).setOnMenuItemClickListener(new MenuItemDialogListener(this, 1));
        menu.findItem(R.id.notifications_menu_doze_warning).setOnMenuItemClickListener(new MenuItemDialogListener(this, 2));
        TorrentService torrentService = mainActivity.torrentService;
        // updateMenuItems dereferences the service, so the menu is left as inflated until a
        // service is bound.
        if (torrentService != null) {
            updateMenuItems(torrentService);
        }
    }

    /**
     * Builds the list screen in order: layout and list, restored rows, the FastAdapter chain with
     * selection, the swipe helper, then the button and scrim listeners. It reads mainActivity, so
     * x has to have run first.
     */
    @Override
    public final View z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(NPFog.d(2063856511), container, false);
        recyclerView = (RecyclerView) rootView.findViewById(NPFog.d(2064052525));
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.addItemDecoration(new com.dalmeria.cattorrent.j2.DividerItemDecoration(recyclerView.getContext()));
        Bundle arguments = this.arguments;
        // If screen_type is missing, screenType is null, and refresh() then shows no torrents.
        screenType = (TorrentFilter) arguments.getSerializable("screen_type");
        kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, com.dalmeria.cattorrent.y9.c.z);
        com.dalmeria.cattorrent.interpolator.Interpolator interpolator =
                new com.dalmeria.cattorrent.interpolator.Interpolator(1);
        adapter = new com.dalmeria.cattorrent.listing.ItemAdapter();
        // Restores the rows saved under TORRENT_STATUSES_KEY, so the list is filled before the
        // first refresh finishes.
        if (savedInstanceState != null && savedInstanceState.containsKey(TORRENT_STATUSES_KEY)) {
            List<TorrentInfo> items = (List<TorrentInfo>) savedInstanceState.getSerializable(TORRENT_STATUSES_KEY);
            if (items != null) {
                for (TorrentInfo info : items) {
                    // Each restored row gets mainActivity. Three saved values give three one-row
                    // addItems calls, in saved order.
                    adapter.addItems(new TorrentRow[]{new TorrentRow(info, mainActivity)});
                }
            }
        }
        com.dalmeria.cattorrent.listing.ItemAdapter adapterState = adapter;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapterState, "adapter");

        com.dalmeria.cattorrent.listadapter.FastAdapter fastAdapter = new com.dalmeria.cattorrent.listadapter.FastAdapter();
        // adapters is the FastAdapter's own list, so inserting into it registers the item adapter
        // directly.
        ArrayList adapters = fastAdapter.adapters;
        // The item adapter goes in at position 0, and the loop below numbers every sub-adapter by
        // its position.
        adapters.add(0, adapterState);

        com.dalmeria.cattorrent.holders.ListHolder holder = adapterState.listHolder;
        // Both the holder and the adapter point back to fastAdapter before cacheSizes() is called.
        if (com.dalmeria.cattorrent.c0.c.t(holder)) {
            holder.adapter = fastAdapter;
        }
        adapterState.adapter = fastAdapter;

        // Number the sub-adapters by their position
        int index = 0;
        int size = adapters.size();
        for (int i = 0; i < size; i++) {
            Object subAdapter = adapters.get(i);
            // Catches int wraparound: after Integer.MAX_VALUE increments, index turns negative,
            // and numbering stops before any adapter gets a negative number.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            ((com.dalmeria.cattorrent.listing.ItemAdapter) subAdapter).index = index;
            index++;
        }
        fastAdapter.cacheSizes();

        this.fastAdapter = fastAdapter;

        // The extension is built over the FastAdapter just stored in this.fastAdapter, then
        // registered in that adapter's extensions map under its own class.
        com.dalmeria.cattorrent.selection.SelectExtension selectExtension = new com.dalmeria.cattorrent.selection.SelectExtension(this.fastAdapter);
        this.selectExtension = selectExtension;

        com.dalmeria.cattorrent.x.ArrayMap extensions = this.fastAdapter.extensions;
        // The same extension class cannot be registered twice on one instance; a second put would
        // throw here first.
        if (extensions.containsKey(com.dalmeria.cattorrent.selection.SelectExtension.class)) {
            throw new IllegalStateException("The given extension was already registered with this FastAdapter instance");
        }
        extensions.put(com.dalmeria.cattorrent.selection.SelectExtension.class, selectExtension);

        Log.i("TorrentList", "Setting up select extension");
        // Multi-select lets several rows be chosen at once. Selection events go to a new
        // TorrentListCallbacks, separate from the one given to torrentFilePicker.
        selectExtension.enabled = true;
        selectExtension.multiSelect = true;
        selectExtension.listener = new TorrentListCallbacks(this);

        com.dalmeria.cattorrent.listadapter.FastAdapter listAdapter = this.fastAdapter;

        // One TorrentClickListener class serves long click (0) and click (1), told apart by the
        // number passed.
        listAdapter.longClickListener = new TorrentClickListener(this, 0);
        listAdapter.clickListener = new TorrentClickListener(this, 1);

        recyclerView.setAdapter(listAdapter);

        Drawable drawable = mainActivity.getDrawable(NPFog.d(2064118381));
        int color = mainActivity.getColor(NPFog.d(2064249048));
        SwipeTouchCallback callback = new SwipeTouchCallback(this, this, drawable, color);
        // A new helper is built on each call of z. The block below attaches it to recyclerView by
        // hand: it detaches any previous list, reads the swipe thresholds, registers the helper as
        // decoration, touch listener and child-attach listener, and builds a gesture detector.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        this.itemTouchHelper = itemTouchHelper;

        RecyclerView recyclerView = this.recyclerView;
        // Binding runs only when the helper is not yet attached to this list. Repeating it would
        // add the touch listener and attach listener a second time.
        if (itemTouchHelper.recyclerView != recyclerView) {
            // This same listener object is removed from any previous list and added to the new
            // one, so the helper is registered on one list at a time.
            ItemTouchListener itemTouchListener = itemTouchHelper.onItemTouchListener;
            // The previous list is detached first, so it no longer routes touches or attach events
            // to this helper.
            if (itemTouchHelper.recyclerView != null) {
                itemTouchHelper.recyclerView.removeItemDecoration(itemTouchHelper);
                RecyclerView previousRecyclerView = itemTouchHelper.recyclerView;
                previousRecyclerView.onItemTouchListeners.remove(itemTouchListener);
                if (previousRecyclerView.interceptingOnItemTouchListener == itemTouchListener) {
                    previousRecyclerView.interceptingOnItemTouchListener = null;
                }
                ArrayList attachListeners = itemTouchHelper.recyclerView.onChildAttachStateListeners;
                if (attachListeners != null) {
                    attachListeners.remove(itemTouchHelper);
                }

                int count = itemTouchHelper.recoverAnimations.size();
                for (int i = count - 1; i >= 0; i--) {
                    com.dalmeria.cattorrent.j2.RecoverAnimation anim = (com.dalmeria.cattorrent.j2.RecoverAnimation) itemTouchHelper.recoverAnimations.get(0);
                    ValueAnimator animator = anim.valueAnimator;
                    animator.cancel();
                    itemTouchHelper.callback.clearView(anim.viewHolder);
                }

                // The list is emptied after the loop, so no entry from the previous list carries
                // over.
                itemTouchHelper.recoverAnimations.clear();
                itemTouchHelper.overdrawChild = null;

                VelocityTracker velocityTracker = itemTouchHelper.velocityTracker;
                if (velocityTracker != null) {
                    // VelocityTracker instances are recycled before the reference is dropped, as
                    // the platform requires.
                    velocityTracker.recycle();
                    itemTouchHelper.velocityTracker = null;
                }

                ItemTouchHelperGestureListener gestureListener = itemTouchHelper.gestureListener;
                if (gestureListener != null) {
                    gestureListener.shouldReactToLongPress = false;
                    itemTouchHelper.gestureListener = null;
                }

                GestureDetector gestureDetector = itemTouchHelper.gestureDetector;
                if (gestureDetector != null) {
                    itemTouchHelper.gestureDetector = null;
                }
            }

            // Assigned before the lines below, which read the context and register through
            // itemTouchHelper.recyclerView.
            itemTouchHelper.recyclerView = recyclerView;

            Resources resources = recyclerView.getResources();
            // Swipe thresholds come from the new list's resources and context, so they match its
            // display density.
            itemTouchHelper.swipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
            itemTouchHelper.maxSwipeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
            itemTouchHelper.slop = ViewConfiguration.get(itemTouchHelper.recyclerView.getContext()).getScaledTouchSlop();

            // These registrations mirror the removals done above for a previous list: the helper
            // as item decoration and the captured listener for touches.
            itemTouchHelper.recyclerView.addItemDecoration(itemTouchHelper);
            itemTouchHelper.recyclerView.onItemTouchListeners.add(itemTouchListener);

            RecyclerView recyclerView2 = itemTouchHelper.recyclerView;
            // The attach-listener list is created on first use.
            if (recyclerView2.onChildAttachStateListeners == null) {
                recyclerView2.onChildAttachStateListeners = new ArrayList<>();
            }
            recyclerView2.onChildAttachStateListeners.add(itemTouchHelper);

            // A new gesture listener and detector are built for each list the helper is attached
            // to.
            itemTouchHelper.gestureListener = new ItemTouchHelperGestureListener(itemTouchHelper);

            Context context = itemTouchHelper.recyclerView.getContext();
            ItemTouchHelperGestureListener gestureListener = itemTouchHelper.gestureListener;
            // The detector is built after its listener because it takes the listener in its
            // constructor.
            itemTouchHelper.gestureDetector = new GestureDetector(context, gestureListener);
        }

        View scrimView = rootView.findViewById(NPFog.d(2064053160));
        int toggleId = NPFog.d(2064053161);
        int panelId = NPFog.d(2064053040);
        View addButton = rootView.findViewById(toggleId);
        // The expand listener gets the add button, the panel found by id, the root view as
        // container, and the scrim.
        addButton.setOnClickListener(new ExpandTransitionListener(this, interpolator, addButton,
                rootView.findViewById(panelId), rootView, scrimView));

        // One ActionClickListener class serves the scrim (0) and the three buttons (1 to 3), told
        // apart by the number passed.
        scrimView.setOnClickListener(new ActionClickListener(this, 0));

        ((com.google.android.material.button.MaterialButton) rootView.findViewById(NPFog.d(2064053165))).setOnClickListener(new ActionClickListener(this, 1));
        ((com.google.android.material.button.MaterialButton) rootView.findViewById(NPFog.d(2064053162))).setOnClickListener(new ActionClickListener(this, 2));
        ((com.google.android.material.button.MaterialButton) rootView.findViewById(NPFog.d(2064053164))).setOnClickListener(new ActionClickListener(this, 3));

        emptyView = rootView.findViewById(NPFog.d(2064053148));
        progressView = rootView.findViewById(NPFog.d(2064052860));

        return rootView;
    }
}
