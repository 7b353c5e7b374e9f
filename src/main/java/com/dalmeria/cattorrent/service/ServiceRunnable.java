/*
 * One class carries four jobs picked by the kind field, so a new job needs a case here and a
 * constructor call with its number. The kind 1 job creates the service's locks, database, client
 * and DeviceConditions and hands them to the service in a set order. It also schedules the kind 2
 * job on a single-thread executor and posts kind 3 to the main looper.
 */
package com.dalmeria.cattorrent.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.engine.TorrentClient;
import com.dalmeria.cattorrent.persistence.TorrentDatabase;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.piratecat.App;
import com.dalmeria.piratecat.service.TorrentService;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Service work chosen by kind. Kind 0 stops the service if it is still idle and unbound. Kind 1
 * runs on the "TorrentClientInit" thread: it opens the database, builds and starts the client with
 * the saved torrents, the stored limits and the current device conditions, then hands over to kind
 * 3 on the main thread. Kind 2 brings the wake locks in line with the downloads. Kind 3 ends the
 * initialization and replays an add that arrived while the client was being built.
 */
public final class ServiceRunnable implements Runnable {
    public static final String DATABASE_NAME = "torrents.db";
    public static final int DATABASE_VERSION = 4;
    /**
     * Port range handed to TorrentClient: 101 ports, 6881 through 6981 inclusive.
     */
    public static final int MIN_PORT = 6881;
    public static final int MAX_PORT = 6981;
    /**
     * Used both as the first delay and as the gap between runs of the kind 2 wake-lock check.
     */
    public static final int WAKE_LOCK_CHECK_SECONDS = 30;

    public final TorrentService service;
    public final int kind;

    public ServiceRunnable(TorrentService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        TorrentService service = this.service;
        // Any kind other than 0, 1 and 2 falls to the default branch, which does the kind 3 work.
        switch (kind) {
            case 0:
                TorrentService.stopIfInactive(service);
                return;
            case 1: {
                SharedPreferences preferences = AppPrefs.getDefaultSharedPreferences(service);
                PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
                // The locks are created here but not acquired; later updateWakeLocks calls use
                // them.
                service.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CatTorrent:downloads");
                WifiManager wifiManager = (WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                service.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "CatTorrent:downloads");
                TorrentDatabase database = new TorrentDatabase(service, DATABASE_NAME, null, DATABASE_VERSION);
                // The stored downloads_max, or 3 when unset, goes to the client at construction,
                // along with the port range and the file storage.
                TorrentClient client = new TorrentClient(null, false, MIN_PORT, MAX_PORT,
                        preferences.getInt("downloads_max", 3), App.getInstance().fileStorage, database);
                DeviceConditions conditions = new DeviceConditions(service);
                // The starting constraints go straight to client.start, since refresh ignores
                // changes until service.client is set below.
                client.start(conditions.getConstraints());
                // Limits are stored in KiB/s; 0 leaves the direction unlimited.
                client.trafficShapingHandler.configure(preferences.getInt("upload_limit", 0) * 1024L,
                        preferences.getInt("download_limit", 0) * 1024L);
                // The service subscribes to each saved torrent's event bus, so it receives their
                // events.
                for (Object manager : client.getTorrents()) {
                    ((TorrentManager) manager).eventBus.register(service);
                }
                // The conditions and the executor are handed to the service before service.client,
                // and register runs after it. So any callback's refresh finds a client, and the
                // service finds its conditions.
                service.deviceConditions = conditions;
                service.updaterExecutor = Executors.newSingleThreadScheduledExecutor();
                service.periodicTaskFuture = service.updaterExecutor.scheduleWithFixedDelay(new ServiceRunnable(service, 2),
                        WAKE_LOCK_CHECK_SECONDS, WAKE_LOCK_CHECK_SECONDS, TimeUnit.SECONDS);
                service.client = client;
                conditions.register();
                // Posting to the main looper hands the finishing step from the init thread to the
                // thread that handles incoming add intents.
                new Handler(Looper.getMainLooper()).post(new ServiceRunnable(service, 3));
                return;
            }
            case 2:
                service.updateWakeLocks();
                return;
            default: {
                // Runs on the main thread, as onStartCommand does, so no add is queued after this.
                service.initializing = false;
                // The pending intent is cleared before it is replayed, so it is handled only once.
                Intent pendingAddIntent = service.pendingAddIntent;
                service.pendingAddIntent = null;
                if (pendingAddIntent != null) {
                    service.addTorrentFromIntent(pendingAddIntent);
                }
                service.updateWakeLocks();
                return;
            }
        }
    }
}
