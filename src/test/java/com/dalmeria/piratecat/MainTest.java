/*
 * Drives Main in Robolectric against a real TorrentService that each test starts before the
 * activity. setUp starts the service and registers the binder from its onBind, so when start()
 * launches Main, Main's bind returns this same service. tearDown clears the night mode and stops
 * both. Helpers read the toolbar, the START drawer, the NavigationView and the fragment named by
 * Main's currentFragmentTag. Every tap is followed by idle(), so posted fragment transactions and
 * drawer changes have run before the asserts.
 */
package com.dalmeria.piratecat;

import static com.dalmeria.piratecat.AppTestSupport.await;
import static com.dalmeria.piratecat.AppTestSupport.findText;
import static com.dalmeria.piratecat.AppTestSupport.findView;
import static com.dalmeria.piratecat.AppTestSupport.idle;
import static com.dalmeria.piratecat.AppTestSupport.registerServiceBinder;
import static com.dalmeria.piratecat.AppTestSupport.startMain;
import static com.dalmeria.piratecat.AppTestSupport.startService;
import static com.dalmeria.piratecat.AppTestSupport.stopMainAndService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dalmeria.cattorrent.appcompat.ThemeManager;
import com.dalmeria.cattorrent.dialogs.TorrentListFragment;
import com.dalmeria.cattorrent.dialogs.SettingsFragment;
import com.dalmeria.cattorrent.engine.Loopback;
import com.dalmeria.cattorrent.event.PathChangeErrorEvent;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.torrentlist.TorrentFilter;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.piratecat.service.TorrentService;
import com.google.android.material.navigation.NavigationView;
import com.piratecats.cattorrent.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Main as the launcher starts it, bound to a started TorrentService: toolbar, drawer and its ten
 * items, back, the one-second refresh, recreation and the night mode App sets.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private TorrentService service;
    /**
     * Stays null in a test that never calls start(); tearDown hands it to stopMainAndService as it
     * is.
     */
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        // get() returns the service instance the controller created, so tests can call its methods
        // and compare it with Main's torrentService.
        service = startService(new Intent(app, TorrentService.class)).get();
        // Must run before start(): Main binds while it starts, and the binder registered here is
        // what that bind receives.
        registerServiceBinder(service.onBind(new Intent(app, TorrentService.class)));
    }

    @After
    public void tearDown() {
        // Resets the default night mode that blackAppStyleStartsMainInNightMode turns on through
        // App, so it does not carry into the next test.
        ThemeManager.setDefaultNightMode(-1);
        // Main goes down together with the service here, so every test may leave both running.
        stopMainAndService(controller, service);
    }

    private Main start() throws InterruptedException {
        // The controller is kept in the field so tearDown can stop this activity and
        // sectionSurvivesRecreation can recreate it.
        controller = startMain(service);
        return controller.get();
    }

    private static Toolbar toolbar(Main main) {
        return main.findViewById(R.id.toolbar);
    }

    private static boolean drawerOpen(Main main) {
        // The drawer is looked up by its START gravity, so the check follows whichever child the
        // layout places on that edge.
        return DrawerLayout.isDrawerOpen(main.drawerLayout.findDrawerWithGravity(Gravity.START));
    }

    private static NavigationView navigation(Main main) {
        // Finds the NavigationView inside the drawer layout by its class; drawer items are then
        // looked up in it by their visible title.
        return findView(main.drawerLayout, NavigationView.class);
    }

    private static void tapDrawerItem(Main main, String title) {
        // findText matches the visible title, so these helpers depend on the English strings;
        // idle() runs the selection's posted work before the caller checks anything.
        findText(navigation(main), title).performClick();
        idle();
    }

    private static void tapHome(Main main) {
        // The toolbar's ImageButton is its navigation button; tests tap it both to open the drawer
        // and, with Settings on the back stack, to go back.
        findView(toolbar(main), ImageButton.class).performClick();
        idle();
    }

    private static BaseFragment section(Main main) {
        // currentFragmentTag names the section shown in the content frame, and it changes with
        // each section picked.
        return main.getSupportFragmentManager().findFragmentByTag(main.currentFragmentTag);
    }

    private static ViewGroup content(Main main) {
        return main.findViewById(R.id.content);
    }

    @Test
    public void startShowsToolbarDrawerAndTheAllSection() throws Exception {
        Main main = start();

        // The toolbar title follows the shown section, so "All" here means the list started on
        // TorrentFilter.ALL.
        assertEquals("All", toolbar(main).getTitle().toString());
        assertNotNull("the toolbar shows the drawer button", toolbar(main).getNavigationIcon());
        BaseFragment section = section(main);
        assertTrue(section instanceof TorrentListFragment);
        // Each list section carries its filter in its arguments under "screen_type", so the tests
        // compare that value and not only the fragment class.
        assertEquals(TorrentFilter.ALL, section.arguments.getSerializable("screen_type"));
        // One child in the content frame means the section's view is the only one there.
        assertEquals(1, content(main).getChildCount());
        // The drawer opens by itself until the user has learned it.
        assertTrue(drawerOpen(main));
    }

    @Test
    public void learnedDrawerStaysClosedOnTheNextStart() throws Exception {
        // commit() writes synchronously, so the learned flag is stored before Main reads it while
        // starting; this flag is what keeps the drawer shut.
        AppPrefs.getDefaultSharedPreferences(app).edit().putBoolean("navigation_drawer_learned", true).commit();
        Main main = start();

        assertFalse(drawerOpen(main));
        tapHome(main);
        assertTrue(drawerOpen(main));
    }

    @Test
    public void sectionItemsShowTheirSection() throws Exception {
        Main main = start();
        // titles and filters are parallel: index i pairs a drawer title with the filter it must
        // show, and "All" comes last so the loop ends back on the start section.
        String[] titles = {"Downloading", "Seeding", "Done", "Active", "Inactive", "All"};
        TorrentFilter[] filters = {TorrentFilter.DOWNLOADING, TorrentFilter.SEEDING, TorrentFilter.DONE,
                TorrentFilter.ACTIVE, TorrentFilter.INACTIVE, TorrentFilter.ALL};
        for (int i = 0; i < titles.length; i++) {
            // The drawer closes after every pick, so it is opened with home before each tap.
            tapHome(main);
            tapDrawerItem(main, titles[i]);

            assertFalse(drawerOpen(main));
            assertEquals(titles[i], toolbar(main).getTitle().toString());
            assertEquals(filters[i], section(main).arguments.getSerializable("screen_type"));
            // The section replaces the one before it.
            assertEquals(1, content(main).getChildCount());
            // No back stack records means section picks never push, so back never steps through
            // earlier sections.
            assertNull(main.getSupportFragmentManager().backStackRecords);
        }
    }

    @Test
    public void settingsItemPushesSettingsAndHomePopsIt() throws Exception {
        Main main = start();
        // Seeding is picked first so that popping Settings can be seen to restore it, not the
        // start section.
        tapDrawerItem(main, "Seeding");
        tapHome(main);
        tapDrawerItem(main, "Settings");

        assertTrue(main.getSupportFragmentManager().findFragmentByTag("preferences") instanceof SettingsFragment);
        assertEquals("Settings", toolbar(main).getTitle().toString());
        // While Settings is shown the drawer is locked closed, so only home and back can leave it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(Gravity.START));

        // Below the back stack the home button goes back instead of opening the drawer.
        tapHome(main);
        assertFalse(drawerOpen(main));
        // The pop removes the fragment tagged "preferences" and unlocks the drawer again.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("preferences"));
        assertEquals("Seeding", toolbar(main).getTitle().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void feedbackItemOpensTheMailChooser() throws Exception {
        Main main = start();
        tapDrawerItem(main, "Send feedback");

        // getNextStartedActivity returns and removes the last intent Main started; the feedback
        // item wraps its mail intent in a chooser.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send feedback", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The inner intent is a SENDTO with a mailto address, a subject and an opening line for
        // the body.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello,", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void buyCoffeeItemOpensTheBrowser() throws Exception {
        Main main = start();
        tapDrawerItem(main, "Buy me a coffee");

        Intent view = shadowOf(main).getNextStartedActivity();
        // The coffee item starts a plain VIEW of a web address, with no chooser.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://buymeacoffee.com/example-app", view.getDataString());
    }

    @Test
    public void exitItemStopsTheServiceAndClosesMain() throws Exception {
        Main main = start();
        tapDrawerItem(main, "Exit");

        // Exit does both things: Main finishes and the service stops itself, which the shadow
        // records.
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void serviceBroadcastsReachMain() throws Exception {
        Main main = start();

        // The service reports a failed move of the download folder, and Main shows it as a toast
        // that quotes the event's message: "disk full" becomes Couldn't move the files: "disk
        // full".
        service.changePathError(new PathChangeErrorEvent("disk full"));
        idle();
        assertEquals("Couldn't move the files: \"disk full\"", ShadowToast.getTextOfLatestToast());
        // An error toast leaves Main open; only the service's shutdown in the next step finishes
        // it.
        assertFalse(main.isFinishing());

        // The service's stop (e.g. from its notification) closes Main too.
        service.shutdownService();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenPops() throws Exception {
        Main main = start();
        assertTrue(drawerOpen(main));

        // Back goes through the dispatcher as the system sends it; with the drawer open it only
        // closes the drawer.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(drawerOpen(main));
        assertFalse(main.isFinishing());

        tapHome(main);
        tapDrawerItem(main, "Settings");
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // With Settings on the back stack and the drawer closed, back pops Settings and Main stays
        // open.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("preferences"));
        assertFalse(main.isFinishing());

        // After a pop, back still closes an open drawer first.
        tapHome(main);
        assertTrue(drawerOpen(main));
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(drawerOpen(main));
        assertFalse(main.isFinishing());

        // With the drawer closed and the back stack empty, back now reaches the activity and
        // finishes it.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sectionSurvivesRecreation() throws Exception {
        Main main = start();
        tapDrawerItem(main, "Inactive");
        String tag = main.currentFragmentTag;

        // recreate() destroys this Main and builds a new one through the same controller, so
        // tearDown stops the new instance.
        controller.recreate();
        Main recreated = controller.get();
        // The new activity binds again and that bind completes after recreate returns, so the test
        // waits for torrentService to be the same service before reading any state.
        await(() -> recreated.torrentService == service, "service bound again");

        // The tag is carried through the saved state, and the restored fragment keeps its
        // arguments, the title and the checked drawer item.
        assertEquals(tag, recreated.currentFragmentTag);
        assertEquals(TorrentFilter.INACTIVE, section(recreated).arguments.getSerializable("screen_type"));
        assertEquals(1, content(recreated).getChildCount());
        assertEquals("Inactive", toolbar(recreated).getTitle().toString());
        assertTrue(navigation(recreated).getMenu().findItem(R.id.menu_item_inactive).isChecked());
    }

    @Test
    public void listRefreshesEverySecondWhileBound() throws Exception {
        Main main = start();
        // The torrent goes to the service directly, bypassing the UI, with the temporary folder as
        // its download folder.
        service.addTorrent(Loopback.torrent("later.bin", new byte[1000], null),
                HierarchicalUri.parse(folder.getRoot().toURI().toString()), null, false);

        // Nothing on the screen asks for it: the updater's next run brings the row.
        await(() -> findText(content(main), "later.bin") != null, "the row of the added torrent", 3000);
    }

    @Test
    public void blackAppStyleStartsMainInNightMode() throws Exception {
        // Written with commit() before App's onCreate runs again, because onCreate reads the style
        // on the application that already exists.
        AppPrefs.getDefaultSharedPreferences(app).edit().putString("app_style", "black").commit();
        // Robolectric created the application before the test, so onCreate is called again to make
        // App apply the new style's night mode.
        app.onCreate();
        Main main = start();

        // Only the night bits of uiMode are compared, through UI_MODE_NIGHT_MASK.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // Running onCreate again leaves App.getInstance pointing at the same application.
        assertSame(app, App.getInstance());
    }
}
