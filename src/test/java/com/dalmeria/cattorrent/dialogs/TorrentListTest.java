/*
 * Robolectric tests of Main's torrent list, backed by a real TorrentService whose client holds
 * test torrents saved under a per-test temporary folder. start() reads the prefs as they stand,
 * adds torrents, registers the service's local binder and starts Main bound to it, so the tests
 * set prefs first. Each test acts on the UI the way a user does: it reads rows, clicks row
 * buttons, swipes or drags with dispatched touch events, selects several rows, uses the add panel
 * and the status menu. It then checks the result in the client, the prefs, the persistence
 * database, the started intents and files on disk. rows() refreshes the fragment on every call, so
 * tests call it after changing client state and before reading row views.
 */
package com.dalmeria.cattorrent.dialogs;

import static com.dalmeria.piratecat.AppTestSupport.await;
import static com.dalmeria.piratecat.AppTestSupport.findByDescription;
import static com.dalmeria.piratecat.AppTestSupport.findText;
import static com.dalmeria.piratecat.AppTestSupport.idle;
import static com.dalmeria.piratecat.AppTestSupport.registerServiceBinder;
import static com.dalmeria.piratecat.AppTestSupport.startMain;
import static com.dalmeria.piratecat.AppTestSupport.startService;
import static com.dalmeria.piratecat.AppTestSupport.stopMainAndService;
import static com.dalmeria.piratecat.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.engine.Loopback;
import com.dalmeria.cattorrent.model.DownloadConstraint;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.activities.AddTorrentDialog;
import com.dalmeria.piratecat.service.TorrentService;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The torrent list of Main, with the torrents of a started TorrentService's client, used as a
 * user does: rows, sections, row buttons, tap, swipe, the add panel and the status menu.
 */
@RunWith(RobolectricTestRunner.class)
public class TorrentListTest {
    /**
     * Each test gets a fresh download root, deleted afterwards; files written into it let the
     * tests tell data that was kept from data that was deleted.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<TorrentService> serviceController;
    private ActivityController<Main> mainController;
    private TorrentService service;
    private Main main;

    /**
     * Re-read on each call, so writes made by the UI are seen by later asserts.
     */
    private SharedPreferences prefs() {
        return AppPrefs.getDefaultSharedPreferences(app);
    }

    /**
     * Starts the service (its client reads the prefs as set now) with single-file torrents of one
     * piece, whose data is nowhere (files the tests write hold other bytes), so they stay
     * incomplete; then Main bound to it.
     */
    private void start(String... names) throws Exception {
        serviceController = startService(new Intent(app, TorrentService.class));
        service = serviceController.get();
        for (String name : names) {
            // Each torrent is 1000 bytes of Loopback content saved under the temporary folder's
            // file URI; false is passed for the last argument.
            service.addTorrent(Loopback.torrent(name, Loopback.content(1000), null),
                    HierarchicalUri.parse(folder.getRoot().toURI().toString()), null, false);
        }
        // Registered before startMain so that the bind Main makes while starting reaches this
        // service.
        registerServiceBinder(service.localBinder);
        mainController = startMain(service);
        main = mainController.get();
    }

    @After
    public void tearDown() {
        stopMainAndService(mainController, service);
    }

    private TorrentListFragment list() {
        // Looks the fragment up by Main's current tag on every call, so it follows whatever
        // fragment is current; the cast fails if that fragment is not a TorrentListFragment.
        return (TorrentListFragment) main.getSupportFragmentManager().findFragmentByTag(main.currentFragmentTag);
    }

    private TorrentManager manager(String name) {
        // Returns the first client torrent whose stats name matches; names are unique in these
        // tests, and an unknown name fails with an AssertionError.
        for (Object o : service.client.getTorrents()) {
            TorrentManager manager = (TorrentManager) o;
            if (name.equals(manager.stats.name)) {
                return manager;
            }
        }
        throw new AssertionError("no torrent " + name);
    }

    /** Refreshes the shown list as Main's updater does and returns the names of its rows. */
    private List<String> rows() {
        list().refresh();
        idle();
        RecyclerView recycler = list().recyclerView;
        // Names go in by adapter position, not child index, so the list keeps row order even if
        // children are attached in another order. This relies on every row being laid out: a
        // position at or past the child count would overflow the array.
        String[] names = new String[recycler.getChildCount()];
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            names[recycler.getChildViewHolder(child).getPosition()] = text(child, R.id.torrent_name);
        }
        // List.of rejects null elements, so a position with no laid-out child fails here instead
        // of being silently dropped.
        return List.of(names);
    }

    private View row(String name) {
        // Does not refresh; callers run rows() first so the children reflect the client's current
        // state.
        RecyclerView recycler = list().recyclerView;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (name.equals(text(recycler.getChildAt(i), R.id.torrent_name))) {
                return recycler.getChildAt(i);
            }
        }
        // The message calls rows(), which refreshes, so it shows the rows as they are at the
        // failure.
        throw new AssertionError("no row " + name + " in " + rows());
    }

    private static AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails with a message when no dialog was shown, instead of a NullPointerException later.
        assertNotNull("a dialog is shown", dialog);
        return dialog;
    }

    @Test
    public void listShowsTheTorrentsOfTheServiceClient() throws Exception {
        start("alpha.bin");

        assertEquals(List.of("alpha.bin"), rows());
        // The single piece's data is never present, so the torrent stays at 0.00% downloaded.
        assertEquals("Downloading - 0.00%", text(row("alpha.bin"), R.id.torrent_status));
        assertEquals(View.GONE, list().emptyView.getVisibility());
        assertEquals(View.GONE, list().progressView.getVisibility());
    }

    @Test
    public void emptyClientShowsTheEmptyView() throws Exception {
        start();

        assertEquals(List.of(), rows());
        // isShown also requires every parent to be visible, so a hidden empty view would fail
        // here.
        assertTrue(findText(main.findViewById(R.id.content), "No torrents").isShown());
    }

    @Test
    public void sectionsPickTheirTorrents() throws Exception {
        start("fetching.bin", "seeded.bin", "stopped.bin");
        // A magnet whose metadata has not come: no size yet.
        service.addTorrent(ViewUtils.parseMagnetLink("magnet:?xt=urn:btih:" + "ab".repeat(20) + "&dn=magnet.bin"),
                HierarchicalUri.parse(folder.getRoot().toURI().toString()), null, false);
        // Waits until startup has moved past INIT_PIECES before the test sets states by hand.
        await(() -> manager("seeded.bin").stats.getStatus() != TorrentState.INIT_PIECES, "torrents started");
        // As the engine has them: a download with a connected peer, a complete seed, a stop.
        manager("fetching.bin").stats.setStatus(TorrentState.DOWNLOADING);
        manager("fetching.bin").stats.activePeers = 1;
        manager("seeded.bin").stats.setStatus(TorrentState.SEEDING);
        // Setting downloaded equal to size makes seeded.bin complete, which is what places it
        // under the done section.
        manager("seeded.bin").stats.downloaded.set(manager("seeded.bin").stats.size.get());
        // Stopped through the service by info hash, as the UI does, not by setting the status
        // directly.
        service.stopTorrent(manager("stopped.bin").metainfo.infoHashString);

        // Each section is chosen through Main's menu handler; rows then keep the client's add
        // order within every section.
        main.handleMenuItem(R.id.menu_item_downloading);
        idle();
        assertEquals(List.of("fetching.bin"), rows());
        main.handleMenuItem(R.id.menu_item_seeding);
        idle();
        assertEquals(List.of("seeded.bin"), rows());
        main.handleMenuItem(R.id.menu_item_done);
        idle();
        assertEquals(List.of("seeded.bin"), rows());
        main.handleMenuItem(R.id.menu_item_active);
        idle();
        assertEquals(List.of("fetching.bin"), rows());
        main.handleMenuItem(R.id.menu_item_inactive);
        idle();
        // seeded.bin appears here as well as under seeding: only fetching.bin was given a
        // connected peer.
        assertEquals(List.of("seeded.bin", "stopped.bin", "magnet.bin"), rows());
        main.handleMenuItem(R.id.menu_item_all);
        idle();
        assertEquals(List.of("fetching.bin", "seeded.bin", "stopped.bin", "magnet.bin"), rows());
        // A magnet without metadata shows the fetching-metadata status instead of a download
        // status.
        assertEquals("Fetching metadata - 0.00%", text(row("magnet.bin"), R.id.torrent_status));
    }

    @Test
    public void stopAndStartButtonsReachTheClient() throws Exception {
        start("alpha.bin");
        TorrentManager manager = manager("alpha.bin");
        // Set by hand so the row offers stop instead of start.
        manager.stats.setStatus(TorrentState.DOWNLOADING);
        rows();
        View row = row("alpha.bin");
        assertEquals(View.VISIBLE, row.findViewById(R.id.torrent_stop).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.torrent_start).getVisibility());

        row.findViewById(R.id.torrent_stop).performClick();
        // Stopping happens synchronously, so the status is checked with no idle and no await.
        assertEquals(TorrentState.STOPPED, manager.stats.getStatus());
        // The row is drawn again at once, now offering start.
        assertEquals(View.GONE, row.findViewById(R.id.torrent_stop).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.torrent_start).getVisibility());

        row.findViewById(R.id.torrent_start).performClick();
        // Resuming happens asynchronously, so the test waits until the status leaves STOPPED.
        await(() -> manager.stats.getStatus() != TorrentState.STOPPED, "torrent resumed");
    }

    /** Drags the row to the left across the whole list, as a finger swipes it away. */
    private void swipeLeft(View row) {
        RecyclerView recycler = list().recyclerView;
        // The gesture runs through the row's vertical centre, starting 10 px inside the list's
        // right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = recycler.getWidth() - 10f;
        long down = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of (width - 20) / 10 each end at x = 10, spaced 10 ms apart; with a width
            // of 320 the finger goes 310, 280, 250 and so on down to 10.
            recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10L, MotionEvent.ACTION_MOVE,
                    x - step * (recycler.getWidth() - 20f) / 10, y, 0));
        }
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 10f, y, 0));
        // One second of looper time lets the swipe animation finish and the confirm dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipeAndConfirmRemovesTheTorrent() throws Exception {
        File data = new File(folder.getRoot(), "alpha.bin");
        // 1000 zero bytes under the torrent's name: the file exists on disk but does not match the
        // content, so the torrent stays incomplete.
        Files.write(data.toPath(), new byte[1000]);
        start("alpha.bin", "beta.bin");
        rows();
        String hash = manager("alpha.bin").metainfo.infoHashString;

        swipeLeft(row("alpha.bin"));
        // The positive button removes the torrent together with its data.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Once removed, the service no longer has info for the hash.
        assertNull(service.getTorrentInfo(hash));
        assertEquals(List.of("beta.bin"), rows());
        // OK removes the downloaded data as well.
        await(() -> !data.exists(), "data deleted");
    }

    @Test
    public void dragReordersTheClientsTorrentsAndSavesTheOrder() throws Exception {
        start("alpha.bin", "beta.bin", "gamma.bin");
        rows();
        RecyclerView recycler = list().recyclerView;
        View alpha = row("alpha.bin");
        float x = alpha.getWidth() / 2f;
        float y = alpha.getTop() + alpha.getHeight() / 2f;
        // The target is gamma's centre, so alpha is dragged past both beta and gamma.
        float below = row("gamma.bin").getTop() + row("gamma.bin").getHeight() / 2f;

        // Finger down on alpha, held until the long press starts the drag, then moved onto gamma.
        long down = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // performLongClick starts the drag while the finger is down at the first touch position.
        alpha.performLongClick();
        for (int step = 1; step <= 10; step++) {
            recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10L, MotionEvent.ACTION_MOVE,
                    x, y + step * (below - y) / 10, 0));
            // A frame passes between moves, so the list lays out the rows moved so far.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, below, 0));
        // After the finger lifts, a second of looper time lets the drop settle and the new order
        // get saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<String> order = new ArrayList<>();
        for (Object o : service.client.getTorrents()) {
            order.add(((TorrentManager) o).stats.name);
        }
        // Dropping alpha on the last row moves it to the end and shifts the other two up, both in
        // the client and on screen.
        assertEquals(List.of("beta.bin", "gamma.bin", "alpha.bin"), order);
        assertEquals(order, rows());
        List<String> saved = new ArrayList<>();
        // The saved order is read back from torrent_list sorted by torrent_order, and each hash is
        // mapped to its name through the client.
        try (Cursor cursor = service.client.persistence.getReadableDatabase()
                .rawQuery("SELECT infohash FROM torrent_list ORDER BY torrent_order", null)) {
            while (cursor.moveToNext()) {
                saved.add(service.client.getTorrent(cursor.getString(0)).stats.name);
            }
        }
        assertEquals(order, saved);
        // The drag is over, so a tap opens the details again.
        assertFalse(list().dragging);
    }

    @Test
    public void multiSelectRemovesTheSelectedTorrentsKeepingTheirData() throws Exception {
        for (String name : List.of("alpha.bin", "beta.bin")) {
            // Only alpha and beta get data files, so the asserts can show that the removed
            // torrents' data stays.
            Files.write(new File(folder.getRoot(), name).toPath(), new byte[1000]);
        }
        start("alpha.bin", "beta.bin", "gamma.bin");
        rows();

        // Tapping the selection control starts the action mode with alpha selected.
        row("alpha.bin").findViewById(R.id.torrent_selected).performClick();
        idle();
        assertNotNull("the selection mode started", list().actionMode);
        // While selecting, a tap selects the row instead of opening it.
        row("beta.bin").performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("details"));

        // The delete action is found by its content description, the remove_torrent string.
        View delete = findByDescription(main.getWindow().getDecorView(), main.getString(R.string.remove_torrent));
        assertNotNull("the delete action", delete);
        delete.performClick();
        idle();
        // The neutral button removes the selected torrents but keeps their files, unlike the
        // positive button after a swipe.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        assertEquals(List.of("gamma.bin"), rows());
        assertEquals(1, service.client.getTorrents().size());
        // The action mode ends once the selection is removed.
        assertNull(list().actionMode);
        for (String name : List.of("alpha.bin", "beta.bin")) {
            assertTrue(name + " kept", new File(folder.getRoot(), name).exists());
        }
    }

    @Test
    public void cancelledSwipeKeepsTheTorrentAndItsRow() throws Exception {
        start("alpha.bin");
        rows();

        swipeLeft(row("alpha.bin"));
        // The negative button cancels the removal.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertNotNull(service.getTorrentInfo(manager("alpha.bin").metainfo.infoHashString));
        assertEquals(List.of("alpha.bin"), rows());
        // The swiped row is brought back to translationX 0, so a cancelled swipe leaves no
        // half-swiped row.
        assertEquals(0f, row("alpha.bin").getTranslationX(), 0f);
    }

    @Test
    public void magnetDialogOpensAddTorrentWithTheClipboardLink() throws Exception {
        start();
        String magnet = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=cat";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", magnet));

        // The add button opens the panel that holds the magnet, file and search buttons.
        main.findViewById(R.id.add_button).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_panel).getVisibility());
        main.findViewById(R.id.open_magnet_button).performClick();
        // The panel folds back into the add button before the dialog shows.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.add_panel).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_button).getVisibility());
        AlertDialog dialog = latestDialog();
        // The dialog fills its field from the clipboard link set above.
        assertEquals(magnet, ((EditText) dialog.findViewById(R.id.magnet_link)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, AddTorrentDialog.class), started.getComponent());
        // The confirmed link is passed to AddTorrentDialog as the intent's data.
        assertEquals(magnet, started.getDataString());
    }

    @Test
    public void pickedTorrentFileOpensInAddTorrent() throws Exception {
        start();

        main.findViewById(R.id.add_button).performClick();
        main.findViewById(R.id.open_file_button).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker is limited to a single MIME type, the one for torrent files.
        assertEquals(List.of("application/x-bittorrent"), List.of(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
        Uri picked = Uri.parse("content://com.example.documents/document/cats.torrent");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, AddTorrentDialog.class), started.getComponent());
        assertEquals(picked, started.getData());
        // The read grant lets AddTorrentDialog open the picked content URI.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void searchOpensTheQueryInABrowser() throws Exception {
        start();

        main.findViewById(R.id.add_button).performClick();
        main.findViewById(R.id.search_button).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.search_query)).setText("big buck bunny");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Spaces in the query become +, and the words torrent and magnet are appended before the
        // query is opened.
        assertEquals("https://duckduckgo.com/?q=big+buck+bunny+torrent+magnet&t=ffab&ia=web", started.getDataString());
    }

    @Test
    public void statusIconShowsForAnUnmetConditionAndDisableTurnsItOff() throws Exception {
        // Robolectric's device has no VPN, so the condition is unmet from the start.
        prefs().edit().putBoolean("vpn_only", true).commit();
        start("alpha.bin");
        // The client reads vpn_only when it starts, so the flag is already set before any UI
        // action.
        assertTrue(service.client.flags.contains(DownloadConstraint.NO_VPN));
        rows();
        assertTrue(list().optionsMenu.findItem(R.id.notifications_menu_no_vpn).isVisible());
        // Only the item for the unmet condition shows; the wifi item stays hidden.
        assertFalse(list().optionsMenu.findItem(R.id.notifications_menu_no_wifi).isVisible());

        list().optionsMenu.performIdentifierAction(R.id.notifications_menu_no_vpn, 0);
        // In this dialog the negative button turns the condition off: the pref is cleared and the
        // client drops the flag.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertFalse(prefs().getBoolean("vpn_only", true));
        assertTrue(service.client.flags.isEmpty());
        rows();
        assertFalse(list().optionsMenu.findItem(R.id.notifications_menu_no_vpn).isVisible());
    }

    @Test
    public void limitsDialogTurnsTheLimitsOffInTheService() throws Exception {
        prefs().edit().putInt("download_limit", 100).putInt("upload_limit", 50).commit();
        start();
        // The stored 100 becomes 100 * 1024 = 102400 as the read limit.
        assertEquals(100 * 1024, service.client.trafficShapingHandler.getReadLimit());
        rows();
        assertTrue(list().optionsMenu.findItem(R.id.notifications_menu_speed_limit).isVisible());

        list().optionsMenu.performIdentifierAction(R.id.notifications_menu_speed_limit, 0);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The command goes to the service as Android would deliver it.
        Intent command = shadowOf(app).getNextStartedService();
        // Start intents with no action are skipped, so the one carrying the command is delivered,
        // not Main's plain start.
        while (command != null && command.getAction() == null) {
            command = shadowOf(app).getNextStartedService();
        }
        assertNotNull("a command to the service", command);
        // Delivered with startId 3; no other start of the service is delivered in this test.
        serviceController.withIntent(command).startCommand(0, 3);

        assertEquals(0, prefs().getInt("download_limit", -1));
        assertEquals(0, service.client.trafficShapingHandler.getReadLimit());
        assertEquals(0, service.client.trafficShapingHandler.getWriteLimit());
        rows();
        // With both limits back at 0, the speed-limit item is hidden after a refresh.
        assertFalse(list().optionsMenu.findItem(R.id.notifications_menu_speed_limit).isVisible());
    }
}
