package com.dalmeria.cattorrent.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmeria.cattorrent.cache.ChoreographerHolder;
import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.geoserver.LocationServer;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.peer.PeerConnectionManager;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.google.common.collect.ImmutableList;
import com.piratecats.cattorrent.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The details screen of a torrent in the service's client, opened from Main's list as a user
 * does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class TorrentDetailsTest {
    private static final String SERVICE = "com.exampledev.piratecat.service.";
    private static final byte[] README = "read me\n".repeat(100).getBytes(StandardCharsets.US_ASCII);
    private static final byte[] VIDEO = new byte[2000];
    private static final String TRACKER = "http://127.0.0.1:1/announce";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<TorrentService> serviceController;
    private ActivityController<Main> mainController;
    private TorrentService service;
    private Main main;
    private Torrent torrent;
    private byte[] torrentFile;

    /**
     * A two-file torrent ("pack": docs/readme.txt and video.mkv) in one piece, announcing to a
     * closed port on this machine.
     */
    private static byte[] torrentFile() throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.writeBytes(README);
        data.writeBytes(VIDEO);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(("d8:announce" + TRACKER.length() + ":" + TRACKER + "4:infod5:filesld6:lengthi" + README.length
                + "e4:pathl4:docs10:readme.txteed6:lengthi" + VIDEO.length + "e4:pathl9:video.mkveee"
                + "4:name4:pack12:piece lengthi16384e6:pieces20:").getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(MessageDigest.getInstance("SHA-1").digest(data.toByteArray()));
        out.writeBytes("ee".getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    private static void await(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        torrentFile = torrentFile();
        torrent = ViewUtils.parseTorrentBuffer(ByteBuffer.wrap(torrentFile), null);
        serviceController = Robolectric.buildService(TorrentService.class, new Intent(app, TorrentService.class))
                .create().startCommand(0, 1);
        service = serviceController.get();
        await(() -> service.client != null && !service.initializing, "client started");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TorrentService.class),
                service.localBinder);
    }

    @After
    public void tearDown() {
        System.clearProperty(ChoreographerHolder.SERVER_PROPERTY);
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        if (service.client != null) {
            service.shutdownService();
        }
    }

    /** Adds the torrent to the service as the add screen does, with its data going to path. */
    private void add(File path) {
        try {
            Files.write(new File(app.getFilesDir(), "toOpen.torrent").toPath(), torrentFile);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Intent add = new Intent(app, TorrentService.class).setAction(SERVICE + "addTorrent");
        add.putExtra(SERVICE + "torrentDownloadPath", path.toURI().toString());
        add.putExtra(SERVICE + "torrentDownloadFiles", new boolean[]{true, true});
        add.putExtra(SERVICE + "torrentSequentialDownload", false);
        serviceController.withIntent(add).startCommand(0, 2);
        assertNotNull(service.getTorrentManager(torrent.infoHashString));
    }

    /** Starts Main, taps the torrent's row in its list and waits for the details. */
    private TorrentDetailsFragment openDetails() throws InterruptedException {
        mainController = Robolectric.buildActivity(Main.class).setup();
        main = mainController.get();
        await(() -> main.torrentService == service, "service bound");
        RecyclerView list = main.findViewById(R.id.torrent_list);
        await(() -> list.getChildCount() > 0, "torrent row");
        list.getChildAt(0).performClick();
        await(() -> details() != null && details().view != null && details().menu != null, "details shown");
        return details();
    }

    private TorrentDetailsFragment details() {
        return (TorrentDetailsFragment) main.getSupportFragmentManager().findFragmentByTag("details");
    }

    private TorrentManager manager() {
        return service.client.getTorrent(torrent.infoHashString);
    }

    /** Taps the tab and returns the view with viewId on its page once the page shows. */
    private View tab(TorrentDetailsFragment details, int position, int viewId) throws InterruptedException {
        ViewGroup tabs = details.view.findViewById(R.id.tabs);
        tabs.getChildAt(position).performClick();
        String tag = "android:switcher:" + R.id.details_pager + ":" + position;
        await(() -> {
            BaseFragment page = details.getChildFragmentStack().findFragmentByTag(tag);
            return page != null && page.isAdded() && details.view.findViewById(viewId) != null;
        }, "tab " + position);
        return details.view.findViewById(viewId);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the list whose view with nameId reads name, or null. */
    private static View row(ListView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(nameId);
            if (view != null && name.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tapRow(ListView list, View row) {
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static boolean visible(Menu menu, int id) {
        return menu.findItem(id).isVisible();
    }

    @Test
    public void headerShowsNameStateAndProgress() throws Exception {
        add(folder.getRoot());
        TorrentDetailsFragment details = openDetails();

        await(() -> text(details.view, R.id.details_status).startsWith("Downloading"), "status shown");
        assertEquals("pack", text(details.view, R.id.details_name));
        assertEquals("Downloading - 0.00%", text(details.view, R.id.details_status));
        assertEquals("Peers: 0 / 0", text(details.view, R.id.details_peers));
        assertEquals(View.INVISIBLE, details.view.findViewById(R.id.details_error).getVisibility());
    }

    @Test
    public void screenClosesWhenItsTorrentIsRemoved() throws Exception {
        add(folder.getRoot());
        openDetails();

        service.removeTorrent(torrent.infoHashString, false);

        await(() -> details() == null, "details closed");
        ArrayList records = main.getSupportFragmentManager().backStackRecords;
        assertTrue(records == null || records.isEmpty());
    }

    @Test
    public void pauseAndStartFromTheMenuReachTheClient() throws Exception {
        add(folder.getRoot());
        TorrentDetailsFragment details = openDetails();
        // Offered as MenuRefreshTask says: a downloading torrent can be paused or rechecked.
        await(() -> visible(details.menu, R.id.menu_pause_torrent) && visible(details.menu, R.id.menu_recheck_torrent)
                && !visible(details.menu, R.id.menu_start_torrent)
                && !visible(details.menu, R.id.menu_force_start_torrent), "pause offered");

        assertTrue(details.menu.performIdentifierAction(R.id.menu_pause_torrent, 0));

        assertEquals(TorrentState.STOPPED, manager().torrent.getStatus());
        assertEquals("Paused - 0.00%", text(details.view, R.id.details_status));
        await(() -> visible(details.menu, R.id.menu_start_torrent) && visible(details.menu, R.id.menu_recheck_torrent)
                && !visible(details.menu, R.id.menu_pause_torrent), "start offered");

        assertTrue(details.menu.performIdentifierAction(R.id.menu_start_torrent, 0));

        await(() -> manager().torrent.getStatus() == TorrentState.DOWNLOADING, "torrent resumed");
    }

    @Test
    public void queuedTorrentOffersForceStartWhichStartsIt() throws Exception {
        service.client.maxActive = 0;
        add(folder.getRoot());
        assertEquals(TorrentState.QUEUED, manager().torrent.getStatus());
        TorrentDetailsFragment details = openDetails();
        await(() -> visible(details.menu, R.id.menu_force_start_torrent) && visible(details.menu, R.id.menu_recheck_torrent)
                && !visible(details.menu, R.id.menu_start_torrent)
                && !visible(details.menu, R.id.menu_pause_torrent), "force start offered");

        details.menu.performIdentifierAction(R.id.menu_force_start_torrent, 0);

        await(() -> manager().torrent.getStatus() == TorrentState.DOWNLOADING, "torrent force started");
    }

    @Test
    public void recheckFromTheMenuFindsTheDataOnDisk() throws Exception {
        add(folder.getRoot());
        TorrentDetailsFragment details = openDetails();
        File pack = new File(folder.getRoot(), "pack");
        new File(pack, "docs").mkdirs();
        Files.write(new File(pack, "docs/readme.txt").toPath(), README);
        Files.write(new File(pack, "video.mkv").toPath(), VIDEO);

        details.menu.performIdentifierAction(R.id.menu_recheck_torrent, 0);

        await(() -> "Seeding - 100.00%".equals(text(details.view, R.id.details_status)), "verified data shown");
        assertEquals(TorrentState.SEEDING, manager().torrent.getStatus());
    }

    @Test
    public void deleteFromTheMenuAsksAndRemovesTheTorrent() throws Exception {
        add(folder.getRoot());
        TorrentDetailsFragment details = openDetails();

        details.menu.performIdentifierAction(R.id.menu_delete_torrent, 0);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), "remove dialog");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        await(() -> service.getTorrentManager(torrent.infoHashString) == null, "torrent removed");
        await(() -> details() == null, "details closed");
    }

    @Test
    public void infoTabMovesTheDataToThePickedFolderAndOffersItAsDefault() throws Exception {
        add(folder.getRoot());
        TorrentDetailsFragment details = openDetails();
        View info = tab(details, 0, R.id.details_path).getRootView();
        await(() -> text(info, R.id.details_path).equals(folder.getRoot().getPath() + "/"), "path shown");
        assertTrue(text(info, R.id.details_size), text(info, R.id.details_size).endsWith(" downloaded)"));
        assertFalse(text(info, R.id.details_free_space).isEmpty());
        File target = folder.newFolder("shared");

        info.findViewById(R.id.change_path).performClick();
        Intent picker = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));

        HierarchicalUri moved = HierarchicalUri.parse(Uri.fromFile(target).toString());
        await(() -> moved.equals(manager().torrent.downloadPath), "data moved");
        await(() -> text(info, R.id.details_path).equals(target.getPath()), "new path shown");
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.fromFile(target).toString(),
                AppPrefs.getDefaultSharedPreferences(app).getString("default_download_path", null));
    }

    @Test
    public void sequentialSwitchReachesTheClient() throws Exception {
        add(folder.getRoot());
        View label = tab(openDetails(), 0, R.id.sequential_label);
        assertFalse(manager().torrent.sequential);

        label.performClick();

        assertTrue(manager().torrent.sequential);
    }

    @Test
    public void filesTabBrowsesFoldersAndSelectionReachesTorrentAndDatabase() throws Exception {
        add(folder.getRoot());
        ListView list = (ListView) tab(openDetails(), 1, R.id.files_list);
        await(() -> row(list, R.id.file_name, "video.mkv") != null && row(list, R.id.file_name, "docs") != null,
                "files listed");

        row(list, R.id.file_name, "video.mkv").findViewById(R.id.file_item_checkbox).performClick();

        FileEntry[] entries = manager().pieceManager.pieceProgress.entries;
        assertFalse(entries[1].isSelected());
        assertTrue(entries[0].isSelected());
        assertFalse(service.client.persistence.loadConfig(torrent.infoHashString).pieces.get(1));
        assertTrue(service.client.persistence.loadConfig(torrent.infoHashString).pieces.get(0));

        tapRow(list, row(list, R.id.file_name, "docs"));
        await(() -> row(list, R.id.file_name, "readme.txt") != null, "folder entered");
        assertNull(row(list, R.id.file_name, "video.mkv"));
        tapRow(list, row(list, R.id.files_path, "/docs"));
        await(() -> row(list, R.id.file_name, "video.mkv") != null, "back at the top");

        row(list, R.id.file_name, "docs").findViewById(R.id.file_item_checkbox).performClick();
        assertFalse(entries[0].isSelected());
        assertFalse(service.client.persistence.loadConfig(torrent.infoHashString).pieces.get(0));
    }

    @Test
    public void backIconOfAFolderGoesToTheTop() throws Exception {
        add(folder.getRoot());
        ListView list = (ListView) tab(openDetails(), 1, R.id.files_list);
        await(() -> row(list, R.id.file_name, "docs") != null, "files listed");
        tapRow(list, row(list, R.id.file_name, "docs"));
        await(() -> row(list, R.id.files_path, "/docs") != null, "folder entered");

        row(list, R.id.files_path, "/docs").findViewById(R.id.files_back).performClick();

        await(() -> row(list, R.id.file_name, "video.mkv") != null, "back at the top");
    }

    @Test
    public void longPressSkipsAllFilesOrTakesThemBack() throws Exception {
        add(folder.getRoot());
        ListView list = (ListView) tab(openDetails(), 1, R.id.files_list);
        await(() -> row(list, R.id.file_name, "video.mkv") != null, "files listed");
        FileEntry[] entries = manager().pieceManager.pieceProgress.entries;

        View video = row(list, R.id.file_name, "video.mkv");
        list.getOnItemLongClickListener().onItemLongClick(list, video, list.getPositionForView(video), 0);
        ListView choices = findList(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        choices.performItemClick(choices.getChildAt(0), 0, 0);

        assertFalse(entries[0].isSelected());
        assertFalse(entries[1].isSelected());
        assertEquals(0, service.client.persistence.loadConfig(torrent.infoHashString).pieces.cardinality());

        list.getOnItemLongClickListener().onItemLongClick(list, video, list.getPositionForView(video), 0);
        choices = findList(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        choices.performItemClick(choices.getChildAt(1), 1, 1);

        assertTrue(entries[0].isSelected());
        assertTrue(entries[1].isSelected());
    }

    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(readme), "text/plain"), viewer);
        ListView list = (ListView) tab(openDetails(), 1, R.id.files_list);
        await(() -> row(list, R.id.file_name, "docs") != null, "files listed");
        tapRow(list, row(list, R.id.file_name, "docs"));
        await(() -> row(list, R.id.file_name, "readme.txt") != null, "folder entered");

        tapRow(list, row(list, R.id.file_name, "readme.txt"));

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

        tapRow(list, row(list, R.id.file_name, "video.mkv"));

        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_app_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aFileInPrivateStorageOffersTheMoveToASharedFolder() throws Exception {
        add(app.getExternalFilesDir(null));
        ListView list = (ListView) tab(openDetails(), 1, R.id.files_list);
        await(() -> row(list, R.id.file_name, "video.mkv") != null, "files listed");

        tapRow(list, row(list, R.id.file_name, "video.mkv"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.cant_open_file), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent picker = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        File target = folder.newFolder("shared");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        HierarchicalUri moved = HierarchicalUri.parse(Uri.fromFile(target).toString());
        await(() -> moved.equals(manager().torrent.downloadPath), "data moved");
    }

    @Test
    public void peersTabShowsAConnectedPeerWithItsLocation() throws Exception {
        LocationServer locations = LocationServer.start(0);
        System.setProperty(ChoreographerHolder.SERVER_PROPERTY, locations.url());
        add(folder.getRoot());
        ListView list = (ListView) tab(openDetails(), 2, R.id.peers_list);
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
             Socket peer = connectPeer(server)) {
            String address = "127.0.0.1:" + server.getLocalPort();

            await(() -> row(list, R.id.peer_address, address) != null, "peer listed");
            View row = row(list, R.id.peer_address, address);
            assertEquals("TestPeer 1.0", text(row, R.id.peer_client));
            await(() -> text(row(list, R.id.peer_address, address), R.id.peer_host).endsWith(" Loopback"),
                    "peer location shown");
        } finally {
            locations.close();
        }
    }

    /** Has the client dial server and answers as a peer of the torrent named "TestPeer 1.0". */
    private Socket connectPeer(ServerSocket server) throws Exception {
        server.setSoTimeout(30000);
        PeerConnectionManager pool = manager().storage.pool;
        pool.addPeers(ImmutableList.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort())));
        pool.connectMorePeers();
        Socket socket = server.accept();
        new DataInputStream(socket.getInputStream()).readFully(new byte[68]);
        OutputStream out = socket.getOutputStream();
        out.write(ByteBuffer.allocate(68).put((byte) 19).put("BitTorrent protocol".getBytes(StandardCharsets.ISO_8859_1))
                .put(new byte[]{0, 0, 0, 0, 0, 0x10, 0, 0}).put(torrent.infoBytes)
                .put("-TP0001-testpeer0000".getBytes(StandardCharsets.ISO_8859_1)).array());
        byte[] extended = "d1:mde1:v12:TestPeer 1.0e".getBytes(StandardCharsets.ISO_8859_1);
        out.write(ByteBuffer.allocate(6 + extended.length).putInt(2 + extended.length).put((byte) 20).put((byte) 0)
                .put(extended).array());
        out.flush();
        return socket;
    }

    @Test
    public void trackersTabListsTheTorrentsTrackers() throws Exception {
        add(folder.getRoot());
        ListView list = (ListView) tab(openDetails(), 3, R.id.trackers_list);

        await(() -> row(list, android.R.id.text1, TRACKER) != null, "tracker listed");
    }
}
