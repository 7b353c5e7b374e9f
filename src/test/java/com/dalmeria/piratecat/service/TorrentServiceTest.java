/*
 * Runs TorrentService in Robolectric with a real client, driving it through the intents the app
 * sends, its database, and connectivity and preference changes. setUp builds one small torrent
 * file and parses it, so its info hash can be looked up in the service's client after an add
 * intent built from the same bytes. Later commands go through the same ServiceController with
 * rising start ids. download() adds another torrent and connects its manager to a seeding
 * TorrentClient over the loopback address. tearDown shuts the service down if its client was built
 * and stops every seeder a test started.
 */
package com.dalmeria.piratecat.service;

import static com.dalmeria.piratecat.AppTestSupport.SERVICE;
import static com.dalmeria.piratecat.AppTestSupport.addTorrentIntent;
import static com.dalmeria.piratecat.AppTestSupport.await;
import static com.dalmeria.piratecat.AppTestSupport.idle;
import static com.dalmeria.piratecat.AppTestSupport.registerServiceBinder;
import static com.dalmeria.piratecat.AppTestSupport.startMain;
import static com.dalmeria.piratecat.AppTestSupport.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.engine.Loopback;
import com.dalmeria.cattorrent.engine.TorrentClient;
import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.DownloadConstraint;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.persistence.TorrentDatabase;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.service.ServiceRunnable;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.piratecat.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TorrentServiceTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<TorrentService> controller;
    private byte[] torrentFile;
    private Torrent torrent;
    /**
     * Seeding clients started by download(), kept so tearDown can stop them even when an assertion
     * fails first.
     */
    private final List<TorrentClient> seeders = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // 1000 zero bytes named movie.bin, so the same bytes give the same info hash in every
        // test.
        torrentFile = Loopback.torrentFile("movie.bin", new byte[1000], null);
        torrent = ViewUtils.parseTorrentBuffer(ByteBuffer.wrap(torrentFile), null);
    }

    @After
    public void tearDown() {
        // A test that never started the service leaves controller null, and shutdownService needs
        // a built client.
        if (controller != null && controller.get().client != null) {
            controller.get().shutdownService();
        }
        seeders.forEach(TorrentClient::stopAll);
    }

    private TorrentService start(Intent intent) throws InterruptedException {
        controller = startService(intent);
        return controller.get();
    }

    private Intent addIntent() throws Exception {
        // The add intent carries the torrent file's bytes and uses the temporary folder as the
        // download folder.
        return addTorrentIntent(torrentFile, folder.getRoot(), true);
    }

    private static TorrentDatabase database(Context context) {
        // Uses the service's own database name and version, so the rows written here are the ones
        // the service loads.
        return new TorrentDatabase(context, ServiceRunnable.DATABASE_NAME, null, ServiceRunnable.DATABASE_VERSION);
    }

    @Test
    public void startBuildsClientWithSavedTorrents() throws Exception {
        TorrentDatabase db = database(app);
        // replaceOrThrow writes a row for this info hash as a STOPPED torrent with an empty file
        // selection.
        db.getWritableDatabase().replaceOrThrow("torrent_list", null, TorrentDatabase.toContentValues(torrent.infoHashString,
                new TorrentConfig(HierarchicalUri.parse(folder.getRoot().toURI().toString()), TorrentState.STOPPED, new BitSet(), false)));
        db.saveMetainfo(torrent);
        // Closed before the service opens the same database.
        db.close();

        TorrentService service = start(new Intent(app, TorrentService.class));

        // The client is running and has loaded the saved torrent in its stored state, without
        // starting it.
        assertTrue(service.client.running.get());
        assertEquals(TorrentState.STOPPED, service.getTorrentInfo(torrent.infoHashString).getStatus());
        // The service runs in the foreground with a notification and has set up its device
        // conditions.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertNotNull(service.deviceConditions);
    }

    @Test
    public void addCommandBeforeClientIsBuiltIsReplayed() throws Exception {
        // The add intent is the very first command, so it reaches the service before the client
        // exists. Afterwards the torrent is present and pendingAddIntent is cleared.
        TorrentService service = start(addIntent());

        assertNotNull(service.getTorrentInfo(torrent.infoHashString));
        assertNull(service.pendingAddIntent);
    }

    @Test
    public void wifiOnlyWithoutWifiSuspendsDownloads() throws Exception {
        TorrentService service = start(addIntent());
        TorrentManager manager = service.client.getTorrent(torrent.infoHashString);
        // Set after the start, so nothing changes until the connectivity broadcast below makes the
        // service check again.
        AppPrefs.getDefaultSharedPreferences(app).edit().putBoolean("wifi_only", true).commit();

        // Robolectric's active network is mobile data.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // NO_WIFI is recorded as a constraint, and the downloading torrent goes to SUSPENDED
        // rather than being stopped.
        assertTrue(service.client.flags.contains(DownloadConstraint.NO_WIFI));
        assertEquals(TorrentState.SUSPENDED, manager.stats.getStatus());

        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network becomes a connected wifi one, so the next broadcast lifts the
        // constraint.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // With the flag set empty again, the torrent returns to downloading.
        assertTrue(service.client.flags.isEmpty());
        assertEquals(TorrentState.DOWNLOADING, manager.stats.getStatus());
    }

    @Test
    public void lostVpnIsNotifiedWhileDownloadingThenSuspends() throws Exception {
        // vpn_only is set, and the VPN network with its VPN transport is added, before the start,
        // so the torrent begins downloading.
        AppPrefs.getDefaultSharedPreferences(app).edit().putBoolean("vpn_only", true).commit();
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network vpn = ShadowNetwork.newInstance(42);
        shadowOf(connectivityManager).addNetwork(vpn, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivityManager).setNetworkCapabilities(vpn, capabilities);
        TorrentService service = start(addIntent());
        assertEquals(TorrentState.DOWNLOADING, service.getTorrentInfo(torrent.infoHashString).getStatus());

        shadowOf(connectivityManager).removeNetwork(vpn);
        // Each network callback the service registered is told by hand that the VPN is lost.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivityManager).getNetworkCallbacks()) {
            callback.onLost(vpn);
        }

        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notificationManager).getNotification(2));
        assertEquals(TorrentState.SUSPENDED, service.getTorrentInfo(torrent.infoHashString).getStatus());
    }

    /**
     * Adds a torrent of name with the add screen's command and has the service's client fetch it
     * from a seeding client on 127.0.0.1.
     */
    private TorrentManager download(TorrentService service, String name) throws Exception {
        // The seeder shares 1000 bytes of content, and the torrent built from the same name and
        // bytes has the info hash the service will use.
        byte[] data = Loopback.content(1000);
        Torrent shared = Loopback.torrent(name, data, null);
        // The seeder gets its own new folder, so it never shares files with the download in the
        // root folder.
        TorrentClient seeder = Loopback.seeder(folder.newFolder(), name, data);
        seeders.add(seeder);
        controller.withIntent(addTorrentIntent(Loopback.torrentFile(name, data, null), folder.getRoot(), true))
                .startCommand(0, 2);
        TorrentManager manager = service.client.getTorrent(shared.infoHashString);
        // The peer address points at the seeder's port through Loopback.relay, and
        // connectMorePeers starts connecting at once.
        manager.peerManager.pool.addPeers(List.of(Loopback.relay(new InetSocketAddress(InetAddress.getLoopbackAddress(), seeder.port))));
        manager.peerManager.pool.connectMorePeers();
        return manager;
    }

    @Test
    public void finishedDownloadIsNotifiedStoppedOrRemovedAsTheSettingsSay() throws Exception {
        TorrentService service = start(new Intent(app, TorrentService.class));
        // Main stays bound, so the service keeps running once nothing downloads.
        service.onBind(new Intent(app, TorrentService.class));
        // The completion switches of the settings screen store these.
        SharedPreferences settings = AppPrefs.getDefaultSharedPreferences(app);
        settings.edit().putBoolean("downloaded_notification", true).putBoolean("stop_when_complete", true).commit();

        // With stop_when_complete set, the finished torrent is stopped and not removed.
        TorrentManager stopped = download(service, "stopped.bin");
        await(() -> stopped.stats.getStatus() == TorrentState.STOPPED, "finished torrent stopped");
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<>();
        // Each posted notification is reduced to "title: text", so one assert can look for the
        // completion notice and print all of them on failure.
        for (Notification notice : shadowOf(notices).getAllNotifications()) {
            shown.add(notice.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + notice.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        assertTrue(shown.toString(), shown.contains("Download complete: stopped.bin"));

        // Removal now replaces stopping for the second download, while the notification setting
        // stays on.
        settings.edit().putBoolean("stop_when_complete", false).putBoolean("remove_when_complete", true).commit();
        TorrentManager removed = download(service, "removed.bin");
        // The removal ends by shutting the torrent's writer down, after deleting its files or not.
        await(() -> removed.pieceManager.writeExecutor.isTerminated(), "finished torrent removed");
        // After removal the torrent is gone both from the client and from the saved info hashes.
        assertNull(service.getTorrentInfo(removed.metainfo.infoHashString));
        assertFalse(service.client.persistence.listInfoHashes().contains(removed.metainfo.infoHashString));
        // The downloaded file is still in the folder, so this removal kept the data.
        assertTrue(new File(folder.getRoot(), "removed.bin").exists());
    }

    @Test
    public void queuedTorrentStartsWhenTheActiveOneIsPaused() throws Exception {
        TorrentService service = start(new Intent(app, TorrentService.class));
        // Limits active downloads to one before any torrent is added; the three commands use start
        // ids 2, 3 and 4 in turn.
        controller.withIntent(new Intent(app, TorrentService.class).setAction(SERVICE + "updateDownloadsMax")
                .putExtra("downloads_max", 1)).startCommand(0, 2);
        controller.withIntent(addIntent()).startCommand(0, 3);
        byte[] queuedFile = Loopback.torrentFile("queued.bin", new byte[1000], null);
        controller.withIntent(addTorrentIntent(queuedFile, folder.getRoot(), true)).startCommand(0, 4);
        // The hash is computed again from the same name and bytes to find the queued torrent.
        TorrentInfo queued = service.getTorrentInfo(Loopback.torrent("queued.bin", new byte[1000], null).infoHashString);
        assertEquals(TorrentState.QUEUED, queued.getStatus());

        // What the list's pause button calls.
        service.stopTorrent(torrent.infoHashString);

        // Stopping the active torrent frees the one download slot, so the queued torrent starts.
        await(() -> queued.getStatus() == TorrentState.DOWNLOADING, "queued torrent started");
    }

    @Test
    public void stopOnTheForegroundNoticeStopsTheServiceReleasesItsLocksAndClosesMain() throws Exception {
        // A download is active, so the service holds its wake and wifi locks.
        TorrentService service = start(addIntent());
        // The binder is registered before Main starts, so Main's bind reaches this service.
        registerServiceBinder(service.onBind(new Intent(app, TorrentService.class)));
        Main main = startMain(service).get();
        assertTrue(service.wakeLock.isHeld() && service.wifiLock.isHeld());
        // The first action on the foreground notification is the Stop button.
        Notification.Action stop = shadowOf(service).getLastForegroundNotification().actions[0];
        assertEquals("Stop", stop.title.toString());

        // send() is recorded as a started service intent, and the last one recorded is delivered
        // by hand as the next start command.
        stop.actionIntent.send();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        controller.withIntent(started.get(started.size() - 1)).startCommand(0, 2);
        // idle() lets Main receive the service's shutdown and finish.
        idle();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(main.isFinishing());
        // Both locks are released once the service stops.
        assertFalse(service.wakeLock.isHeld());
        assertFalse(service.wifiLock.isHeld());
    }
}
