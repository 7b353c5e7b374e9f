package com.dalmeria.piratecat.service;

import static com.dalmeria.piratecat.AppTestSupport.SERVICE;
import static com.dalmeria.piratecat.AppTestSupport.addTorrentIntent;
import static com.dalmeria.piratecat.AppTestSupport.await;
import static com.dalmeria.piratecat.AppTestSupport.findText;
import static com.dalmeria.piratecat.AppTestSupport.findView;
import static com.dalmeria.piratecat.AppTestSupport.idle;
import static com.dalmeria.piratecat.AppTestSupport.registerServiceBinder;
import static com.dalmeria.piratecat.AppTestSupport.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.dialogs.NotificationsFragment;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.engine.Loopback;
import com.dalmeria.cattorrent.metainfo.PeerState;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.DownloadConstraint;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.persistence.TorrentDatabase;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.service.ServiceRunnable;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.piratecat.Main;
import com.google.android.material.navigation.NavigationView;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.ByteBuffer;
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

    @Before
    public void setUp() throws Exception {
        torrentFile = Loopback.torrentFile("movie.bin", new byte[1000], null);
        torrent = ViewUtils.parseTorrentBuffer(ByteBuffer.wrap(torrentFile), null);
    }

    @After
    public void tearDown() {
        if (controller != null && controller.get().client != null) {
            controller.get().shutdownService();
        }
    }

    private TorrentService start(Intent intent) throws InterruptedException {
        controller = startService(intent);
        return controller.get();
    }

    private Intent addIntent() throws Exception {
        return addTorrentIntent(torrentFile, folder.getRoot(), true);
    }

    private static TorrentDatabase database(Context context) {
        return new TorrentDatabase(context, ServiceRunnable.DATABASE_NAME, null, ServiceRunnable.DATABASE_VERSION);
    }

    @Test
    public void startBuildsClientWithSavedTorrents() throws Exception {
        TorrentDatabase db = database(app);
        db.getWritableDatabase().replaceOrThrow("torrent_list", null, TorrentDatabase.toContentValues(torrent.infoHashString,
                new PeerState(HierarchicalUri.parse(folder.getRoot().toURI().toString()), TorrentState.STOPPED, new BitSet(), false)));
        db.saveMetainfo(torrent);
        db.close();

        TorrentService service = start(new Intent(app, TorrentService.class));

        assertTrue(service.client.running.get());
        assertEquals(TorrentState.STOPPED, service.getTorrentManager(torrent.infoHashString).getStatus());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertNotNull(service.networkReceivers);
    }

    @Test
    public void addCommandAddsTorrentToClientAndDatabase() throws Exception {
        TorrentService service = start(new Intent(app, TorrentService.class));

        controller.withIntent(addIntent()).startCommand(0, 2);

        assertEquals(TorrentState.DOWNLOADING, service.getTorrentManager(torrent.infoHashString).getStatus());
        assertTrue(service.client.persistence.listInfoHashes().contains(torrent.infoHashString));
        assertFalse(new File(app.getFilesDir(), "toOpen.torrent").exists());
    }

    @Test
    public void addCommandBeforeClientIsBuiltIsReplayed() throws Exception {
        TorrentService service = start(addIntent());

        assertNotNull(service.getTorrentManager(torrent.infoHashString));
        assertNull(service.pendingAddIntent);
    }

    @Test
    public void stopResumeAndRemoveReachTheClient() throws Exception {
        TorrentService service = start(addIntent());
        String hash = torrent.infoHashString;

        service.stopTorrent(hash);
        assertEquals(TorrentState.STOPPED, service.getTorrentManager(hash).getStatus());

        service.resumeTorrent(hash, false);
        await(() -> service.getTorrentManager(hash).getStatus() == TorrentState.DOWNLOADING, "resumed");

        service.removeTorrent(hash, true);
        assertNull(service.getTorrentManager(hash));
        assertFalse(service.client.persistence.listInfoHashes().contains(hash));
    }

    @Test
    public void wifiOnlyWithoutWifiSuspendsDownloads() throws Exception {
        TorrentService service = start(addIntent());
        TorrentManager manager = service.client.getTorrent(torrent.infoHashString);
        AppPrefs.getDefaultSharedPreferences(app).edit().putBoolean("wifi_only", true).commit();

        // Robolectric's active network is mobile data.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(service.client.flags.contains(DownloadConstraint.NO_WIFI));
        assertEquals(TorrentState.SUSPENDED, manager.torrent.getStatus());

        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(service.client.flags.isEmpty());
        assertEquals(TorrentState.DOWNLOADING, manager.torrent.getStatus());
    }

    @Test
    public void lostVpnIsNotifiedWhileDownloadingThenSuspends() throws Exception {
        AppPrefs.getDefaultSharedPreferences(app).edit().putBoolean("vpn_only", true).commit();
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network vpn = ShadowNetwork.newInstance(42);
        shadowOf(connectivityManager).addNetwork(vpn, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivityManager).setNetworkCapabilities(vpn, capabilities);
        TorrentService service = start(addIntent());
        assertEquals(TorrentState.DOWNLOADING, service.getTorrentManager(torrent.infoHashString).getStatus());

        shadowOf(connectivityManager).removeNetwork(vpn);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivityManager).getNetworkCallbacks()) {
            callback.onLost(vpn);
        }

        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notificationManager).getNotification(2));
        assertEquals(TorrentState.SUSPENDED, service.getTorrentManager(torrent.infoHashString).getStatus());
    }

    @Test
    public void speedLimitCommandReachesTrafficShaper() throws Exception {
        TorrentService service = start(new Intent(app, TorrentService.class));

        controller.withIntent(new Intent(app, TorrentService.class).setAction(SERVICE + "updateSpeedLimits")
                .putExtra("upload_limit", 512).putExtra("download_limit", 256)).startCommand(0, 2);

        assertEquals(512 * 1024, service.client.trafficShapingHandler.getWriteLimit());
        assertEquals(256 * 1024, service.client.trafficShapingHandler.getReadLimit());
    }

    /**
     * Launches Main the way the launcher does; its bindService gets service's binder.
     */
    private Main startMain(TorrentService service) {
        registerServiceBinder(service.onBind(new Intent(app, TorrentService.class)));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void mainGetsBoundServiceAndClosesOnItsCloseBroadcast() throws Exception {
        TorrentService service = start(new Intent(app, TorrentService.class));
        Main main = startMain(service);
        assertSame(service, main.torrentService);

        service.shutdownService();
        idle();

        assertTrue(main.isFinishing());
    }

    @Test
    public void exitItemStopsService() throws Exception {
        TorrentService service = start(new Intent(app, TorrentService.class));
        Main main = startMain(service);
        NavigationView navigation = findView(main.getWindow().getDecorView(), NavigationView.class);
        String exit = navigation.getMenu().findItem(R.id.menu_item_exit).getTitle().toString();

        findText(navigation, exit).performClick();
        idle();

        assertNull(service.client);
        assertTrue(main.isFinishing());
    }

    @Test
    public void turnOffLimitsReachesTrafficShaper() throws Exception {
        AppPrefs.getDefaultSharedPreferences(app).edit().putInt("download_limit", 100).putInt("upload_limit", 50).commit();
        TorrentService service = start(new Intent(app, TorrentService.class));
        assertEquals(50 * 1024, service.client.trafficShapingHandler.getWriteLimit());
        Main main = startMain(service);
        NotificationsFragment list = (NotificationsFragment) main.getSupportFragmentManager().C("section" + R.id.menu_item_all);

        list.optionsMenu.performIdentifierAction(R.id.notifications_menu_speed_limit, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        controller.withIntent(started.get(started.size() - 1)).startCommand(0, 2);

        assertEquals(0, service.client.trafficShapingHandler.getWriteLimit());
        assertEquals(0, service.client.trafficShapingHandler.getReadLimit());
    }
}
