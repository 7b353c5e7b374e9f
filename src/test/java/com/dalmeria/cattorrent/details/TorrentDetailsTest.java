/*
 * Drives the torrent details screen end to end against a live TorrentService under Robolectric.
 * setUp encodes a small torrent, parses it for its info hash, starts the service and registers its
 * binder so Main can bind. Each test adds the torrent through the service's start command, opens
 * Main, taps the row, and then works the details menu, tabs and lists. Checks go both ways: the
 * text on screen, and the client's state through manager() or its stored config. Work done on
 * other threads is waited for with await, and tearDown stops Main and the service.
 */
package com.dalmeria.cattorrent.details;

import static com.dalmeria.piratecat.AppTestSupport.addTorrentIntent;
import static com.dalmeria.piratecat.AppTestSupport.findView;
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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmeria.cattorrent.cache.PeerHostCache;
import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.engine.Bencode;
import com.dalmeria.cattorrent.engine.Loopback;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.geoserver.LocationServer;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.peer.PeerConnectionManager;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.piratecat.AppTestSupport;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The details screen of a torrent in the service's client, opened from Main's list as a user
 * does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class TorrentDetailsTest {
    /**
     * 800 bytes of ASCII text: the 8-byte line repeated 100 times.
     */
    private static final byte[] README = "read me\n".repeat(100).getBytes(StandardCharsets.US_ASCII);
    /**
     * 2000 zero bytes; together with README the data is 2800 bytes, well under one 16384-byte
     * piece.
     */
    private static final byte[] VIDEO = new byte[2000];
    /**
     * The trackers tab must list this URL exactly as written.
     */
    private static final String TRACKER = "http://127.0.0.1:1/announce";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<TorrentService> serviceController;
    private ActivityController<Main> mainController;
    private TorrentService service;
    private Main main;
    /**
     * Parsed from torrentFile in setUp. Its infoHashString is the key used with the client, the
     * service and the stored config.
     */
    private Torrent torrent;
    private byte[] torrentFile;

    /**
     * A two-file torrent ("pack": docs/readme.txt and video.mkv) in one piece, announcing to a
     * closed port on this machine.
     */
    private static byte[] torrentFile() throws Exception {
        // The piece hash covers the files joined in list order, so README must be written before
        // VIDEO.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.writeBytes(README);
        data.writeBytes(VIDEO);
        // The sha1 of the 2800 bytes is the single piece hash, so a recheck over files with
        // exactly this content passes.
        return Bencode.encode(ImmutableMap.of("announce", TRACKER, "info", ImmutableMap.of("files", ImmutableList.of(
                        ImmutableMap.of("length", README.length, "path", ImmutableList.of("docs", "readme.txt")),
                        ImmutableMap.of("length", VIDEO.length, "path", ImmutableList.of("video.mkv"))),
                "name", "pack", "piece length", 16384, "pieces", Bencode.sha1(data.toByteArray()))));
    }

    private static void await(BooleanSupplier condition, String what) throws InterruptedException {
        // Every wait in this class shares one 30-second limit; what names the awaited step.
        AppTestSupport.await(condition, what, 30000);
    }

    @Before
    public void setUp() throws Exception {
        torrentFile = torrentFile();
        // Parsed once so tests can look the torrent up by its info hash and give its info bytes to
        // a scripted peer.
        torrent = ViewUtils.parseTorrentBuffer(ByteBuffer.wrap(torrentFile), null);
        serviceController = startService(new Intent(app, TorrentService.class));
        service = serviceController.get();
        // Registered before any test calls startMain, so Main's bind returns this service's local
        // binder.
        registerServiceBinder(service.localBinder);
    }

    @After
    public void tearDown() {
        // Only the peers test sets this property; clearing it keeps later tests away from a closed
        // location server.
        System.clearProperty(PeerHostCache.SERVER_PROPERTY);
        stopMainAndService(mainController, service);
    }

    /** Adds the torrent to the service as the add screen does, with its data going to path. */
    private void add(File path) throws Exception {
        // onStartCommand runs on this thread, which is why the torrent can be checked right after
        // without waiting.
        serviceController.withIntent(addTorrentIntent(torrentFile, path, true, true)).startCommand(0, 2);
        assertNotNull(service.getTorrentInfo(torrent.infoHashString));
    }

    /** Starts Main, taps the torrent's row in its list and waits for the details. */
    private TorrentDetailsFragment openDetails() throws InterruptedException {
        mainController = startMain(service);
        main = mainController.get();
        RecyclerView list = main.findViewById(R.id.torrent_list);
        // The list fills from the service later, hence the wait; with a single torrent the first
        // child is its row.
        await(() -> list.getChildCount() > 0, "torrent row");
        list.getChildAt(0).performClick();
        // Tests use both the fragment's view and its menu, so the wait covers both being set.
        await(() -> details() != null && details().view != null && details().menu != null, "details shown");
        return details();
    }

    private TorrentDetailsFragment details() {
        return (TorrentDetailsFragment) main.getSupportFragmentManager().findFragmentByTag("details");
    }

    private TorrentManager manager() {
        // Looks the manager up in the live client on every call instead of keeping one.
        return service.client.getTorrent(torrent.infoHashString);
    }

    /** Taps the tab and returns the view with viewId on its page once the page shows. */
    private View tab(TorrentDetailsFragment details, int position, int viewId) throws InterruptedException {
        ViewGroup tabs = details.view.findViewById(R.id.tabs);
        tabs.getChildAt(position).performClick();
        // Pages are found by the tag built from the pager id and the position, e.g.
        // android:switcher:<id>:1 for the files tab.
        String tag = "android:switcher:" + R.id.details_pager + ":" + position;
        await(() -> {
            BaseFragment page = details.getChildFragmentStack().findFragmentByTag(tag);
            // The page being added is not enough; its view must also be in the fragment's tree
            // before the caller uses it.
            return page != null && page.isAdded() && details.view.findViewById(viewId) != null;
        }, "tab " + position);
        return details.view.findViewById(viewId);
    }

    /** The row of the list whose view with nameId reads name, or null. */
    private static View row(ListView list, int nameId, String name) {
        // Only laid-out children are searched, so a row not on screen counts as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(nameId);
            // Matches the whole text, so "docs" does not match the path row "/docs".
            if (view != null && name.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tapRow(ListView list, View row) {
        int position = list.getPositionForView(row);
        // Calls the list's item click listener with the row's position and id, the same path a tap
        // takes.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static boolean visible(Menu menu, int id) {
        // findItem returns null for an id the menu lacks, and that would throw here.
        return menu.findItem(id).isVisible();
    }

    @Test
    public void headerShowsNameStateAndProgress() throws Exception {
        add(folder.getRoot());
        TorrentDetailsFragment details = openDetails();

        // The status fills in after the fragment's first refresh, so it is awaited before the
        // exact texts are checked.
        await(() -> text(details.view, R.id.details_status).startsWith("Downloading"), "status shown");
        assertEquals("pack", text(details.view, R.id.details_name));
        assertEquals("Downloading - 0.00%", text(details.view, R.id.details_status));
        // No tracker answers and no peer is added, so both peer counts stay 0.
        assertEquals("Peers: 0 / 0", text(details.view, R.id.details_peers));
        // A torrent without an error keeps the error view INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, details.view.findViewById(R.id.details_error).getVisibility());
    }

    @Test
    public void pauseAndStartFromTheMenuReachTheClient() throws Exception {
        add(folder.getRoot());
        TorrentDetailsFragment details = openDetails();
        // Offered as MenuRefreshTask says: a downloading torrent can be paused or rechecked.
        await(() -> visible(details.menu, R.id.menu_pause_torrent) && visible(details.menu, R.id.menu_recheck_torrent)
                && !visible(details.menu, R.id.menu_start_torrent)
                && !visible(details.menu, R.id.menu_force_start_torrent), "pause offered");

        // performIdentifierAction returns true only when the item is handled.
        assertTrue(details.menu.performIdentifierAction(R.id.menu_pause_torrent, 0));

        // Checked without waiting: the pause reaches the client and the header text within the
        // same call.
        assertEquals(TorrentState.STOPPED, manager().stats.getStatus());
        assertEquals("Paused - 0.00%", text(details.view, R.id.details_status));
        await(() -> visible(details.menu, R.id.menu_start_torrent) && visible(details.menu, R.id.menu_recheck_torrent)
                && !visible(details.menu, R.id.menu_pause_torrent), "start offered");

        assertTrue(details.menu.performIdentifierAction(R.id.menu_start_torrent, 0));

        // Resuming is not finished within the call, so the DOWNLOADING state is awaited.
        await(() -> manager().stats.getStatus() == TorrentState.DOWNLOADING, "torrent resumed");
    }

    @Test
    public void queuedTorrentOffersForceStartWhichStartsIt() throws Exception {
        // With no active slots allowed, the added torrent cannot start and stays QUEUED.
        service.client.maxActive = 0;
        add(folder.getRoot());
        assertEquals(TorrentState.QUEUED, manager().stats.getStatus());
        TorrentDetailsFragment details = openDetails();
        await(() -> visible(details.menu, R.id.menu_force_start_torrent) && visible(details.menu, R.id.menu_recheck_torrent)
                && !visible(details.menu, R.id.menu_start_torrent)
                && !visible(details.menu, R.id.menu_pause_torrent), "force start offered");

        // The DOWNLOADING state awaited below shows that force start gets past the maxActive limit
        // of 0.
        details.menu.performIdentifierAction(R.id.menu_force_start_torrent, 0);

        await(() -> manager().stats.getStatus() == TorrentState.DOWNLOADING, "torrent force started");
    }

    @Test
    public void recheckFromTheMenuFindsTheDataOnDisk() throws Exception {
        add(folder.getRoot());
        TorrentDetailsFragment details = openDetails();
        // Written after add, in the layout the torrent describes under the download path:
        // pack/docs/readme.txt and pack/video.mkv.
        File pack = new File(folder.getRoot(), "pack");
        new File(pack, "docs").mkdirs();
        Files.write(new File(pack, "docs/readme.txt").toPath(), README);
        Files.write(new File(pack, "video.mkv").toPath(), VIDEO);

        // The recheck hashes the single piece over those 2800 bytes; the match marks all the data
        // complete, so the torrent seeds at 100.00%.
        details.menu.performIdentifierAction(R.id.menu_recheck_torrent, 0);

        await(() -> "Seeding - 100.00%".equals(text(details.view, R.id.details_status)), "verified data shown");
        assertEquals(TorrentState.SEEDING, manager().stats.getStatus());
    }

    @Test
    public void deleteFromTheMenuAsksAndRemovesTheTorrent() throws Exception {
        add(folder.getRoot());
        TorrentDetailsFragment details = openDetails();

        details.menu.performIdentifierAction(R.id.menu_delete_torrent, 0);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), "remove dialog");
        // The neutral button is the choice this test takes; both the removal and the closing of
        // details happen later, so both are awaited.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        await(() -> service.getTorrentInfo(torrent.infoHashString) == null, "torrent removed");
        await(() -> details() == null, "details closed");
    }

    @Test
    public void infoTabMovesTheDataToThePickedFolderAndOffersItAsDefault() throws Exception {
        add(folder.getRoot());
        TorrentDetailsFragment details = openDetails();
        // The window's root view, so that later lookups search the whole screen.
        View info = tab(details, 0, R.id.details_path).getRootView();
        // Before the move the path shows with a trailing slash; the later wait expects the new
        // path without one.
        await(() -> text(info, R.id.details_path).equals(folder.getRoot().getPath() + "/"), "path shown");
        assertTrue(text(info, R.id.details_size), text(info, R.id.details_size).endsWith(" downloaded)"));
        assertFalse(text(info, R.id.details_free_space).isEmpty());
        File target = folder.newFolder("shared");

        info.findViewById(R.id.change_path).performClick();
        // peek leaves the request in place, so receiveResult can answer it as if a folder were
        // picked.
        Intent picker = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The result carries target's file URI as the chosen folder.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));

        HierarchicalUri moved = HierarchicalUri.parse(Uri.fromFile(target).toString());
        // Compared after HierarchicalUri.parse, the type that stats.downloadPath holds.
        await(() -> moved.equals(manager().stats.downloadPath), "data moved");
        await(() -> text(info, R.id.details_path).equals(target.getPath()), "new path shown");
        // After the move a dialog asks about the folder; its positive button stores it as
        // default_download_path.
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work the button posted before the preference is read.
        idle();
        assertEquals(Uri.fromFile(target).toString(),
                AppPrefs.getDefaultSharedPreferences(app).getString("default_download_path", null));
    }

    @Test
    public void sequentialSwitchReachesTheClient() throws Exception {
        add(folder.getRoot());
        View label = tab(openDetails(), 0, R.id.sequential_label);
        assertFalse(manager().stats.sequential);

        // The click changes the client's flag within the same call, so no wait is needed.
        label.performClick();

        assertTrue(manager().stats.sequential);
    }

    @Test
    public void filesTabBrowsesFoldersAndSelectionReachesTorrentAndDatabase() throws Exception {
        add(folder.getRoot());
        ListView list = (ListView) tab(openDetails(), 1, R.id.files_list);
        // The top level lists the folder docs and the file video.mkv; readme.txt sits inside docs.
        await(() -> row(list, R.id.file_name, "video.mkv") != null && row(list, R.id.file_name, "docs") != null,
                "files listed");

        row(list, R.id.file_name, "video.mkv").findViewById(R.id.file_item_checkbox).performClick();

        // Entries follow the torrent's file order: index 0 is docs/readme.txt and index 1 is
        // video.mkv.
        FileEntry[] entries = manager().pieceManager.fileProgress.entries;
        assertFalse(entries[1].isSelected());
        assertTrue(entries[0].isSelected());
        // The stored config keeps one bit per file index, so bit 1 is video.mkv.
        assertFalse(service.client.persistence.loadConfig(torrent.infoHashString).fileSelection.get(1));
        assertTrue(service.client.persistence.loadConfig(torrent.infoHashString).fileSelection.get(0));

        tapRow(list, row(list, R.id.file_name, "docs"));
        await(() -> row(list, R.id.file_name, "readme.txt") != null, "folder entered");
        assertNull(row(list, R.id.file_name, "video.mkv"));
        // The row that shows the path /docs leads back up when tapped.
        tapRow(list, row(list, R.id.files_path, "/docs"));
        await(() -> row(list, R.id.file_name, "video.mkv") != null, "back at the top");

        // Unchecking the folder unselects the files inside it, here only readme.txt at index 0,
        // and the change is saved as well.
        row(list, R.id.file_name, "docs").findViewById(R.id.file_item_checkbox).performClick();
        assertFalse(entries[0].isSelected());
        assertFalse(service.client.persistence.loadConfig(torrent.infoHashString).fileSelection.get(0));
    }

    @Test
    public void backIconOfAFolderGoesToTheTop() throws Exception {
        add(folder.getRoot());
        ListView list = (ListView) tab(openDetails(), 1, R.id.files_list);
        await(() -> row(list, R.id.file_name, "docs") != null, "files listed");
        tapRow(list, row(list, R.id.file_name, "docs"));
        await(() -> row(list, R.id.files_path, "/docs") != null, "folder entered");

        // The back icon in the path row does the same as tapping that row.
        row(list, R.id.files_path, "/docs").findViewById(R.id.files_back).performClick();

        await(() -> row(list, R.id.file_name, "video.mkv") != null, "back at the top");
    }

    @Test
    public void longPressSkipsAllFilesOrTakesThemBack() throws Exception {
        add(folder.getRoot());
        ListView list = (ListView) tab(openDetails(), 1, R.id.files_list);
        await(() -> row(list, R.id.file_name, "video.mkv") != null, "files listed");
        FileEntry[] entries = manager().pieceManager.fileProgress.entries;

        View video = row(list, R.id.file_name, "video.mkv");
        // The long-press listener is called directly with the row and its position, as a long tap
        // would call it.
        list.getOnItemLongClickListener().onItemLongClick(list, video, list.getPositionForView(video), 0);
        ListView choices = findView(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        // The choices dialog holds a ListView; choice 0 skips every file.
        choices.performItemClick(choices.getChildAt(0), 0, 0);

        assertFalse(entries[0].isSelected());
        assertFalse(entries[1].isSelected());
        // A cardinality of 0 means no file bit is set in the saved config.
        assertEquals(0, service.client.persistence.loadConfig(torrent.infoHashString).fileSelection.cardinality());

        list.getOnItemLongClickListener().onItemLongClick(list, video, list.getPositionForView(video), 0);
        choices = findView(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        // Choice 1 takes every file back.
        choices.performItemClick(choices.getChildAt(1), 1, 1);

        assertTrue(entries[0].isSelected());
        assertTrue(entries[1].isSelected());
    }

    @Test
    public void tappingAFileOpensItInAViewerApp() throws Exception {
        add(folder.getRoot());
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "Viewer";
        viewer.activityInfo.applicationInfo = app.getApplicationInfo();
        File readme = new File(folder.getRoot(), "pack/docs/readme.txt");
        // Registered for exactly this intent, the readme's file URI with type text/plain, so the
        // package manager finds one app for it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(readme), "text/plain"), viewer);
        ListView list = (ListView) tab(openDetails(), 1, R.id.files_list);
        await(() -> row(list, R.id.file_name, "docs") != null, "files listed");
        tapRow(list, row(list, R.id.file_name, "docs"));
        await(() -> row(list, R.id.file_name, "readme.txt") != null, "folder entered");

        tapRow(list, row(list, R.id.file_name, "readme.txt"));

        // The file opens with ACTION_VIEW, its file URI and type text/plain, matching the intent
        // registered above.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(readme), opened.getData());
        assertEquals("text/plain", opened.getType());
    }

    @Test
    public void aFileNoAppCanOpenShowsTheNoAppDialog() throws Exception {
        add(folder.getRoot());
        ListView list = (ListView) tab(openDetails(), 1, R.id.files_list);
        await(() -> row(list, R.id.file_name, "video.mkv") != null, "files listed");

        // No app is registered for video.mkv, so nothing starts and the no-app dialog appears
        // instead.
        tapRow(list, row(list, R.id.file_name, "video.mkv"));

        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_app_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aFileInPrivateStorageOffersTheMoveToASharedFolder() throws Exception {
        // The app's private external files folder as the download path makes a tapped file offer a
        // move first.
        add(app.getExternalFilesDir(null));
        ListView list = (ListView) tab(openDetails(), 1, R.id.files_list);
        await(() -> row(list, R.id.file_name, "video.mkv") != null, "files listed");

        tapRow(list, row(list, R.id.file_name, "video.mkv"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.cant_open_file), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads to the folder picker; idle runs that step before the started
        // activity is read.
        idle();

        Intent picker = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        File target = folder.newFolder("shared");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        HierarchicalUri moved = HierarchicalUri.parse(Uri.fromFile(target).toString());
        // The move is confirmed the same way as in the info tab test.
        await(() -> moved.equals(manager().stats.downloadPath), "data moved");
    }

    @Test
    public void peersTabShowsAConnectedPeerWithItsLocation() throws Exception {
        // Port 0 lets the system pick a free port; url() gives the address that PeerHostCache
        // reads through SERVER_PROPERTY.
        LocationServer locations = LocationServer.start(0);
        System.setProperty(PeerHostCache.SERVER_PROPERTY, locations.url());
        add(folder.getRoot());
        ListView list = (ListView) tab(openDetails(), 2, R.id.peers_list);
        // The resources close in reverse order, peer before server, and locations closes in
        // finally even when a wait fails.
        try (ServerSocket server = Loopback.listen();
             Loopback.ScriptedPeer peer = connectPeer(server)) {
            String address = "127.0.0.1:" + server.getLocalPort();

            // The client dials the server, so the row shows the loopback address with the server's
            // port.
            await(() -> row(list, R.id.peer_address, address) != null, "peer listed");
            View row = row(list, R.id.peer_address, address);
            assertEquals("TestPeer 1.0", text(row, R.id.peer_client));
            // The location arrives after the row is listed; the test expects its text to end with
            // " Loopback".
            await(() -> text(row(list, R.id.peer_address, address), R.id.peer_host).endsWith(" Loopback"),
                    "peer location shown");
        } finally {
            locations.close();
        }
    }

    /** Has the client dial server and answers as a peer of the torrent named "TestPeer 1.0". */
    private Loopback.ScriptedPeer connectPeer(ServerSocket server) throws Exception {
        // Bounds any blocking accept on server to 30 seconds if the client never dials.
        server.setSoTimeout(30000);
        PeerConnectionManager pool = manager().peerManager.pool;
        // The address goes into the torrent's pool, and connectMorePeers makes it dial out now.
        pool.addPeers(ImmutableList.of(Loopback.address(server)));
        pool.connectMorePeers();
        // The scripted peer answers with the torrent's info bytes and an extension handshake whose
        // v value is the client name the peers tab shows.
        return new Loopback.ScriptedPeer(server, torrent.infoBytes, ImmutableMap.of("m", ImmutableMap.of(), "v", "TestPeer 1.0"));
    }

    @Test
    public void trackersTabListsTheTorrentsTrackers() throws Exception {
        add(folder.getRoot());
        ListView list = (ListView) tab(openDetails(), 3, R.id.trackers_list);

        // android.R.id.text1 is the platform's simple row text id, and the announce URL appears
        // there as written.
        await(() -> row(list, android.R.id.text1, TRACKER) != null, "tracker listed");
    }
}
