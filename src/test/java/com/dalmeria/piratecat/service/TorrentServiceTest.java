package com.dalmeria.piratecat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.dialogs.NotificationsFragment;
import com.dalmeria.cattorrent.download.TorrentManager;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.BitSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class TorrentServiceTest {
    private static final String SERVICE = "com.exampledev.piratecat.service.";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<TorrentService> controller;
    private byte[] torrentFile;
    private Torrent torrent;

    @Before
    public void setUp() throws Exception {
        torrentFile = torrentFile("movie.bin", new byte[1000]);
        torrent = ViewUtils.parseTorrentBuffer(ByteBuffer.wrap(torrentFile), null);
    }

    @After
    public void tearDown() {
        if (controller != null && controller.get().client != null) {
            controller.get().shutdownService();
        }
    }

    /**
     * A single-file, single-piece .torrent, keys in bencode order.
     */
    static byte[] torrentFile(String name, byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(("d4:infod6:lengthi" + data.length + "e4:name" + name.length() + ":" + name
                + "12:piece lengthi16384e6:pieces20:").getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(MessageDigest.getInstance("SHA-1").digest(data));
        out.writeBytes("ee".getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Starts the service with intent as its first command and waits until its client is built and
     * handed over on the main thread.
     */
    private TorrentService start(Intent intent) throws InterruptedException {
        controller = Robolectric.buildService(TorrentService.class, intent).create().startCommand(0, 1);
        TorrentService service = controller.get();
        await(() -> service.client != null && !service.initializing, "client started");
        return service;
    }

    private Intent addIntent() throws Exception {
        Files.write(new File(app.getFilesDir(), "toOpen.torrent").toPath(), torrentFile);
        Intent intent = new Intent(app, TorrentService.class).setAction(SERVICE + "addTorrent");
        intent.putExtra(SERVICE + "torrentDownloadPath", folder.getRoot().toURI().toString());
        intent.putExtra(SERVICE + "torrentDownloadFiles", new boolean[]{true});
        intent.putExtra(SERVICE + "torrentSequentialDownload", false);
        return intent;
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.client.flags.contains(DownloadConstraint.NO_WIFI));
        assertEquals(TorrentState.SUSPENDED, manager.torrent.getStatus());

        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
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
        Intent bind = new Intent(app, TorrentService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TorrentService.class), service.onBind(bind));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mainGetsBoundServiceAndClosesOnItsCloseBroadcast() throws Exception {
        TorrentService service = start(new Intent(app, TorrentService.class));
        Main main = startMain(service);
        assertSame(service, main.torrentService);

        service.shutdownService();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
    }

    @Test
    public void exitItemStopsService() throws Exception {
        TorrentService service = start(new Intent(app, TorrentService.class));
        Main main = startMain(service);
        NavigationView navigation = (NavigationView) find(main.getWindow().getDecorView(), v -> v instanceof NavigationView);
        String exit = navigation.getMenu().findItem(R.id.menu_item_exit).getTitle().toString();

        find(navigation, v -> v instanceof TextView && exit.contentEquals(((TextView) v).getText())).performClick();
        shadowOf(Looper.getMainLooper()).idle();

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
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        controller.withIntent(started.get(started.size() - 1)).startCommand(0, 2);

        assertEquals(0, service.client.trafficShapingHandler.getWriteLimit());
        assertEquals(0, service.client.trafficShapingHandler.getReadLimit());
    }
}
