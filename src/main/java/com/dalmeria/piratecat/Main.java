/*
 * Hosts the torrent list screen: onCreate installs the toolbar as the action bar, wires the
 * navigation drawer fragment to the drawer layout, selects or restores a section fragment and
 * starts a single-thread scheduler that runs StartupTask every second. onStart registers
 * serviceEventReceiver for two actions and starts and binds TorrentService, and onStop undoes
 * both. Fragments subscribe to a torrent's event bus by id through subscribeFragment; while no
 * service is connected, these subscriptions wait in pendingCallbacks until setTorrentService
 * registers them. handleMenuItem turns a drawer item id into an external intent, the settings
 * screen, an exit, or a TorrentListFragment with a matching filter.
 */
package com.dalmeria.piratecat;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.view.Window;

import com.google.android.gms.activity;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmeria.cattorrent.appcompat.AppCompatActivity;
import com.dalmeria.cattorrent.appcompat.AppCompatDelegateImpl;
import com.dalmeria.cattorrent.appcompat.ToolbarActionBar;
import com.dalmeria.cattorrent.appcompat.WindowDecorActionBar;
import com.dalmeria.cattorrent.broadcast.BroadcastRegistry;
import com.dalmeria.cattorrent.broadcast.ReceiverRecord;
import com.dalmeria.cattorrent.common.ActionBar;
import com.dalmeria.cattorrent.threads.NamedThreadFactory;
import com.dalmeria.cattorrent.connection.ServiceConnectionHandler;
import com.dalmeria.cattorrent.dialogs.ActionBarToggle;
import com.dalmeria.cattorrent.dialogs.DrawerBackStackListener;
import com.dalmeria.cattorrent.dialogs.DrawerStateListener;
import com.dalmeria.cattorrent.dialogs.TorrentListFragment;
import com.dalmeria.cattorrent.dialogs.SettingsFragment;
import com.dalmeria.cattorrent.dispatch.AppBroadcastReceiver;
import com.dalmeria.cattorrent.dispatch.BackPressCallback;
import com.dalmeria.cattorrent.dispatch.ScheduleEventTask;
import com.dalmeria.cattorrent.dispatch.StartupTask;
import com.dalmeria.cattorrent.dispatch.TaskDispatcher;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.fragment.FragmentManagerHost;
import com.dalmeria.cattorrent.fragment.FragmentTransactionBuilder;
import com.dalmeria.cattorrent.helper.ActivityHelper;
import com.dalmeria.cattorrent.torrentlist.Refreshable;
import com.dalmeria.cattorrent.torrentlist.TorrentFilter;
import com.dalmeria.cattorrent.registry.CallbackRegistry;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.tasks.ActionRunnable;
import com.dalmeria.cattorrent.strings.IntMixer;
import com.dalmeria.cattorrent.util.ContextCompat;
import com.dalmeria.cattorrent.view.InsetsCompat;
import com.dalmeria.piratecat.fragment.NavigationDrawer;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import np.NPFog;

public class Main extends AppCompatActivity implements DrawerStateListener {

    public DrawerLayout drawerLayout;
    /**
     * Holds the result of bindService from onStart; onStop unbinds only while it is true and
     * clears it first.
     */
    public volatile boolean serviceBound;
    /**
     * The same connection instance is passed to bindService and to the unbind task, so both refer
     * to one binding.
     */
    public final ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(this);
    /**
     * Null until setTorrentService supplies it; subscribeFragment and unsubscribeFragment act
     * directly on the service when it is set and on the queue when it is not.
     */
    public TorrentService torrentService;
    /**
     * Holds subscriptions by torrent id, made while torrentService is null; setTorrentService
     * registers and clears them.
     */
    public final CallbackRegistry pendingCallbacks = new CallbackRegistry();
    public FirebaseAnalytics analytics;
    public ScheduledExecutorService updateScheduler;
    /**
     * Refreshable listeners; every shown access is synchronized on the set itself.
     */
    public final HashSet listeners = new HashSet();
    /**
     * Tag of the last section fragment added; it is saved in onSaveInstanceState so onCreate can
     * find the same fragment after a restore.
     */
    public String currentFragmentTag;
    public AdView adView;
    /**
     * This one receiver object is registered in onStart and removed in onStop, and removal matches
     * it by identity.
     */
    public final AppBroadcastReceiver serviceEventReceiver = new AppBroadcastReceiver(0, this);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        activity.onCreate(this);
        super.onCreate(savedInstanceState);
        ActivityHelper.install(this);
        analytics = FirebaseAnalytics.getInstance(this);

        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(NPFog.d(2063856468));
        Toolbar toolbar = findViewById(np.NPFog.d(2064052497));
        // Install the toolbar as the support action bar
        AppCompatDelegateImpl delegate = (AppCompatDelegateImpl) getDelegate();
        // The toolbar is installed only when the delegate's host is an Activity; otherwise the
        // existing action bar is left untouched.
        if (delegate.host instanceof Activity) {
            delegate.initWindowDecorActionBar();
            ActionBar currentActionBar = delegate.actionBar;
            if (currentActionBar instanceof WindowDecorActionBar) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            // The cached inflater and the old bar are dropped before the toolbar-backed bar
            // replaces them.
            delegate.menuInflater = null;
            if (currentActionBar != null) {
                currentActionBar.onDestroy();
            }
            delegate.actionBar = null;
            if (toolbar != null) {
                Object host = delegate.host;
                // The new bar takes the activity's current title and the delegate's window
                // callback.
                ToolbarActionBar toolbarActionBar = new ToolbarActionBar(toolbar,
                        host instanceof Activity ? ((Activity) host).getTitle() : delegate.title,
                        delegate.windowCallback);
                delegate.actionBar = toolbarActionBar;
                // Menu events from the window now reach the toolbar bar.
                delegate.windowCallback.actionBarCallback = toolbarActionBar.menuCallback;
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                // Without a toolbar the callback is cleared, so no menu events reach the discarded
                // bar.
                delegate.windowCallback.actionBarCallback = null;
            }
            // The options menu is rebuilt against whichever bar is now in place.
            delegate.invalidateOptionsMenu();
        }
        AppBarLayout appBarLayout = findViewById(np.NPFog.d(2064053008));
        adView = findViewById(np.NPFog.d(2064053006));

        drawerLayout = findViewById(np.NPFog.d(2064053120));

        View drawerView = findViewById(np.NPFog.d(2064052933));
        View contentView = findViewById(np.NPFog.d(2064052862));
        ScheduleEventTask adBannerOffset = new ScheduleEventTask(this, appBarLayout, contentView, 0);
        // Insets delivered to the drawer view are handled by this task, which is given the app bar
        // and the content view.
        InsetsCompat.setOnApplyInsets(drawerView, adBannerOffset);

        // The drawer fragment is found under the same id as drawerView, and its fields are filled
        // in here rather than by the fragment.
        NavigationDrawer navigationDrawer = (NavigationDrawer) getSupportFragmentManager().findFragmentById(np.NPFog.d(2064052933));
        DrawerBackStackListener backStackListener = navigationDrawer.backStackListener;

        navigationDrawer.fragmentView = navigationDrawer.requireActivity().findViewById(np.NPFog.d(2064052933));
        navigationDrawer.drawerLayout = drawerLayout;

        // The shadow drawable is applied manually only when the platform does not derive drawer
        // shadows from elevation; resolveShadowDrawables and invalidate then redraw with it.
        Drawable shadow = drawerLayout.getContext().getDrawable(R.drawable.drawer_shadow);
        if (!DrawerLayout.SET_DRAWER_SHADOW_FROM_ELEVATION) {
            drawerLayout.shadowStart = shadow;
            drawerLayout.resolveShadowDrawables();
            drawerLayout.invalidate();
        }

        ActionBar actionBar = navigationDrawer.requireActivity().getSupportActionBar();
        // The home-as-up affordance must be enabled for the toggle's icon to appear in the bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.enableHomeButton();
        // The toggle is created only after drawerLayout is assigned, because it is passed the
        // drawer's layout.
        navigationDrawer.drawerToggle = new ActionBarToggle(
                navigationDrawer,
                navigationDrawer.requireActivity(),
                navigationDrawer.drawerLayout
        );

        // The drawer opens automatically only when the user has not learned it yet and the
        // activity is not being restored.
        if (!navigationDrawer.drawerLearned && !navigationDrawer.hasSavedState) {
            navigationDrawer.drawerLayout.openDrawer(navigationDrawer.fragmentView);
        }
        // post defers this runnable to a later turn of the UI thread, after the current setup
        // finishes.
        navigationDrawer.drawerLayout.post(new ActionRunnable(4, navigationDrawer));

        // The toggle listens for drawer slides and open/close changes.
        navigationDrawer.drawerLayout.addDrawerListener(navigationDrawer.drawerToggle);

        FragmentManagerHost fragmentManager = navigationDrawer.requireActivity().getSupportFragmentManager();
        // The listener list on the fragment manager is created lazily when it does not exist yet.
        if (fragmentManager.backStackListeners == null) {
            fragmentManager.backStackListeners = new ArrayList();
        }
        fragmentManager.backStackListeners.add(backStackListener);
        // The lock mode is brought up to date now, since the listener runs only on later back
        // stack changes.
        backStackListener.drawer.updateDrawerLockMode();

        getOnBackPressedDispatcher().addCallback(new BackPressCallback(this), this);

        // A fresh start, or a saved state without a tag, selects the "all" section; otherwise the
        // assignment in the condition restores currentFragmentTag. When a tag was saved but no
        // fragment carries it, nothing is added.
        if (savedInstanceState == null || (currentFragmentTag = savedInstanceState.getString("currentFragmentTag")) == null) {
            handleMenuItem(R.id.menu_item_all);
        } else {
            FragmentManagerHost fragmentManager1 = getSupportFragmentManager();
            BaseFragment restoredFragment = fragmentManager1.findFragmentByTag(currentFragmentTag);
            if (restoredFragment != null) {
                // The restored fragment is re-added with the same four animations that settings
                // uses.
                FragmentTransactionBuilder fragmentTransactionBuilder = new FragmentTransactionBuilder(fragmentManager1);
                fragmentTransactionBuilder.enterAnim = R.anim.pull_in_right;
                fragmentTransactionBuilder.exitAnim = R.anim.push_out_left;
                fragmentTransactionBuilder.popEnterAnim = R.anim.pull_in_left;
                fragmentTransactionBuilder.popExitAnim = R.anim.push_out_right;
                fragmentTransactionBuilder.add(restoredFragment, currentFragmentTag);
                fragmentTransactionBuilder.commit(false);
            }
        }

        String threadNameFormat = "MainUpdater-%d";
        // Checks that the thread name format is usable
        ActionBar.format(threadNameFormat, 0);
        ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
        AtomicLong atomicLong = new AtomicLong(0L);
        // The factory shares atomicLong as a counter with the "MainUpdater-%d" format for naming
        // the scheduler's thread.
        updateScheduler = Executors.newSingleThreadScheduledExecutor(
                new NamedThreadFactory(defaultThreadFactory, threadNameFormat, atomicLong)
        );
        // Fixed delay counts from the end of each run: the first run starts after 1 s, and a run
        // that takes 300 ms is followed by the next start 1.3 s after it began.
        updateScheduler.scheduleWithFixedDelay(new StartupTask(this, 0), 1L, 1L, TimeUnit.SECONDS);
        // The ad view is optional in the layout and is hidden when present.
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Shutdown stops new runs, then waits up to 5 seconds for the current one; on timeout the
        // remaining work is cancelled.
        updateScheduler.shutdown();
        try {
            if (!updateScheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                updateScheduler.shutdownNow();
            }
        } catch (InterruptedException ie) {
            // If the wait is interrupted, the work is cancelled and the thread's interrupt flag is
            // set again for callers.
            updateScheduler.shutdownNow();
            Thread.currentThread().interrupt();
        }
        updateScheduler.shutdownNow();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentFragmentTag", currentFragmentTag);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window.getWindow(this);
        // The registry indexes each record twice: by receiver, which onStop uses to remove it, and
        // by action, which dispatch uses.
        BroadcastRegistry registry = BroadcastRegistry.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.exampledev.action.close");
        intentFilter.addAction("com.exampledev.action.changePathError");
        AppBroadcastReceiver appBroadcastReceiver = this.serviceEventReceiver;
        // Register the receiver for each of the filter's actions
        synchronized (registry.receivers) {
            // Each call adds a new record, so every onStart needs a matching onStop or the
            // receiver ends up registered twice.
            ReceiverRecord record = new ReceiverRecord(intentFilter, appBroadcastReceiver);
            ArrayList records = (ArrayList) registry.receivers.get(appBroadcastReceiver);
            if (records == null) {
                records = new ArrayList(1);
                registry.receivers.put(appBroadcastReceiver, records);
            }
            records.add(record);
            // With two actions in the filter, the same record is appended to two per-action lists.
            for (int i = 0; i < intentFilter.countActions(); i++) {
                String action = intentFilter.getAction(i);
                ArrayList actionRecords = (ArrayList) registry.actions.get(action);
                if (actionRecords == null) {
                    actionRecords = new ArrayList(1);
                    registry.actions.put(action, actionRecords);
                }
                actionRecords.add(record);
            }
        }
        Intent intent = new Intent(this, TorrentService.class);
        // The service is started before it is bound, so as a started service it keeps running
        // after onStop unbinds it.
        ContextCompat.startForegroundService(this, intent);
        this.serviceBound = bindService(
                intent,
                this.serviceConnection,
                1
        );
    }

    @Override
    public final void onStop() {
        // The flag is cleared before the unbind thread starts, so a second onStop cannot unbind
        // again.
        if (this.serviceBound) {
            this.serviceBound = false;
            ServiceConnectionHandler callback = this.serviceConnection;
            // Unbinding runs on a separate thread named "unbind-service", built from
            // TaskDispatcher with this activity and the connection.
            new Thread(new TaskDispatcher(0, this, callback), "unbind-service").start();
        }
        BroadcastRegistry registry = BroadcastRegistry.getInstance(this);
        AppBroadcastReceiver appBroadcastReceiver = this.serviceEventReceiver;
        HashMap map = registry.receivers;
        // Unregister the receiver from every action it was registered for
        synchronized (map) {
            // Removing the receiver's entry returns every record it registered, or null if it was
            // never registered.
            ArrayList records = (ArrayList) registry.receivers.remove(appBroadcastReceiver);
            if (records != null) {
                // The backward loops let remove(index) delete entries without shifting ones not
                // yet visited.
                for (int i = records.size() - 1; i >= 0; i--) {
                    ReceiverRecord record = (ReceiverRecord) records.get(i);
                    // Records are flagged dead as well as being removed from the lists.
                    record.dead = true;
                    for (int actionIndex = 0; actionIndex < record.filter.countActions(); actionIndex++) {
                        String action = record.filter.getAction(actionIndex);
                        ArrayList actionRecords = (ArrayList) registry.actions.get(action);
                        if (actionRecords != null) {
                            for (int recordIndex = actionRecords.size() - 1; recordIndex >= 0; recordIndex--) {
                                ReceiverRecord actionRecord = (ReceiverRecord) actionRecords.get(recordIndex);
                                if (actionRecord.receiver == appBroadcastReceiver) {
                                    actionRecord.dead = true;
                                    actionRecords.remove(recordIndex);
                                }
                            }
                            // An action with no records left is removed from the map; if this
                            // receiver was the only one for both actions, both keys disappear.
                            if (actionRecords.size() <= 0) {
                                registry.actions.remove(action);
                            }
                        }
                    }
                }
            }
        }
        // The superclass is stopped only after the service and receiver are released.
        super.onStop();
    }

    @Override
    public final void setTitle(CharSequence title) {
        // The title goes to the support action bar and then to the platform title.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        super.setTitle(title);
    }

    public final void addListener(Refreshable listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void removeListener(Refreshable listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public final void handleMenuItem(int itemId) {
        Bundle bundle;
        // The first four ids return early without touching currentFragmentTag; every other id,
        // even an unknown one, ends in a new TorrentListFragment.
        if (itemId == R.id.menu_item_buy_coffee) {
            analytics.logEvent("buy_coffee_clicked", null);
            // Opens a web page in whatever app handles a VIEW intent.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://buymeacoffee.com/example-app")));
            return;
        } else {
            if (itemId == R.id.menu_item_feedback) {
                analytics.logEvent("feedback_clicked", null);
                // A mail draft with a fixed subject and greeting, offered through a chooser so the
                // user picks the mail app.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:feedback@mail.example"));

                intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.feedback_email_subject));
                intent.putExtra("android.intent.extra.TEXT", getString(R.string.feedback_email_greetings));

                startActivity(Intent.createChooser(intent, getString(R.string.send_feedback_chooser_title)));
                return;
            }
            if (itemId == R.id.menu_item_settings) {
                Bundle params = new Bundle();
                params.putString("screen_name", "settings");
                analytics.logEvent("screen_view", params);
                FragmentManagerHost fragmentManager = getSupportFragmentManager();
                FragmentTransactionBuilder fragmentTransactionBuilder = new FragmentTransactionBuilder(fragmentManager);
                SettingsFragment settingsFragment = new SettingsFragment();
                fragmentTransactionBuilder.enterAnim = R.anim.pull_in_right;
                fragmentTransactionBuilder.exitAnim = R.anim.push_out_left;
                fragmentTransactionBuilder.popEnterAnim = R.anim.pull_in_left;
                fragmentTransactionBuilder.popExitAnim = R.anim.push_out_right;
                fragmentTransactionBuilder.add(settingsFragment, "preferences");
                // The builder may refuse the back stack, and then settings throws instead of
                // opening. Added under "Preferences", it is popped by Back with the pop
                // animations.
                if (!fragmentTransactionBuilder.allowAddToBackStack) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                fragmentTransactionBuilder.addToBackStack = true;
                fragmentTransactionBuilder.name = "Preferences";
                fragmentTransactionBuilder.commit(false);
                return;
            }
            if (itemId == R.id.menu_item_exit) {
                // Exit acts only while a service is connected: it shuts the service down and
                // finishes the activity; with no service it does nothing.
                if (torrentService != null) {
                    torrentService.shutdownService();
                    finish();
                    return;
                }
                return;
            }

            if (itemId == R.id.menu_item_all) {
                bundle = new Bundle();
                bundle.putString("screen_name", "all");

            } else if (itemId == R.id.menu_item_downloading) {
                bundle = new Bundle();
                bundle.putString("screen_name", "downloading");

            } else if (itemId == R.id.menu_item_seeding) {
                bundle = new Bundle();
                bundle.putString("screen_name", "seeding");

            } else if (itemId == R.id.menu_item_done) {
                bundle = new Bundle();
                bundle.putString("screen_name", "done");

            } else if (itemId == R.id.menu_item_active) {
                bundle = new Bundle();
                bundle.putString("screen_name", "active");

            } else if (itemId == R.id.menu_item_inactive) {
                bundle = new Bundle();
                bundle.putString("screen_name", "inactive");
            } else {
                // An unknown id logs no screen view, yet still shows a list with the ALL filter.
                bundle = null;
            }
        }
        if (bundle != null) {
            analytics.logEvent("screen_view", bundle);
        }

        // The tag is derived from the item id and "section", so each section has its own tag for
        // the lookup in onCreate.
        currentFragmentTag = IntMixer.concat(itemId, "section");
        FragmentManagerHost fragmentManager = getSupportFragmentManager();
        FragmentTransactionBuilder transaction = new FragmentTransactionBuilder(fragmentManager);
        BaseFragment sectionFragment = new TorrentListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("section_number", itemId);
        // ALL is the default, covering menu_item_all and any unmatched id; for example
        // menu_item_seeding gives SEEDING, and "section_number" holds that id.
        TorrentFilter filter = TorrentFilter.ALL;
        if (itemId != R.id.menu_item_all) {
            if (itemId == R.id.menu_item_downloading) {
                filter = TorrentFilter.DOWNLOADING;
            } else if (itemId == R.id.menu_item_seeding) {
                filter = TorrentFilter.SEEDING;
            } else if (itemId == R.id.menu_item_done) {
                filter = TorrentFilter.DONE;
            } else if (itemId == R.id.menu_item_active) {
                filter = TorrentFilter.ACTIVE;
            } else if (itemId == R.id.menu_item_inactive) {
                filter = TorrentFilter.INACTIVE;
            }
        }

        arguments.putSerializable("screen_type", filter);
        sectionFragment.setArguments(arguments);
        transaction.add(sectionFragment, currentFragmentTag);

        transaction.commit(false);
    }

    /**
     * A null service only clears the field and keeps the queued subscriptions. A non-null one
     * registers each queued callback with its torrent's event bus, then clears the queue, which
     * drops callbacks whose client or torrent was not found.
     */
    public final void setTorrentService(TorrentService torrentService) {
        CallbackRegistry callbackRegistry = pendingCallbacks;
        this.torrentService = torrentService;
        if (torrentService != null) {
            // Hand over callbacks registered before the service was connected
            for (Map.Entry next : (Collection<Map.Entry>) callbackRegistry.entries()) {
                String id = (String) next.getKey();
                Object cb = next.getValue();
                TorrentManager manager =
                        torrentService.client != null ? torrentService.client.getTorrent(id) : null;
                if (manager != null) {
                    manager.eventBus.register(cb);
                }
            }
            callbackRegistry.clear();
        }
    }

    /**
     * With a service, registers the fragment for its torrent's events; does nothing if there is no
     * manager. Without a service, queues it until setTorrentService hands it over.
     */
    public final void subscribeFragment(BaseFragment fragment, String id) {
        TorrentService service = torrentService;
        if (service != null) {
            TorrentManager manager =
                    service.client != null ? service.client.getTorrent(id) : null;
            if (manager != null) {
                manager.eventBus.register(fragment);
            }
            return;
        }
        // The registry keeps a collection per id, as unsubscribeFragment reads it, so several
        // fragments can wait on one torrent.
        pendingCallbacks.put(id, fragment);
    }

    /**
     * Mirrors subscribeFragment: with a service the fragment is unregistered from its torrent's
     * manager, and without one it is removed from the pending queue.
     */
    public final void unsubscribeFragment(BaseFragment fragment, String id) {
        TorrentService service = torrentService;
        if (service != null) {
            TorrentManager manager =
                    service.client != null ? service.client.getTorrent(id) : null;
            if (manager != null) {
                try {
                    manager.unregister(fragment);
                } catch (IllegalArgumentException e) {
                    TorrentService.logger.error("Can't unsubscribe", e);
                    ErrorReporter.getInstance().report(e);
                }
            }
            return;
        }
        // An id with no queued subscriptions yields null, and then nothing is removed.
        Collection callbacks = (Collection) pendingCallbacks.getCallbacks().get(id);
        if (callbacks != null) {
            callbacks.remove(fragment);
        }
    }
}
