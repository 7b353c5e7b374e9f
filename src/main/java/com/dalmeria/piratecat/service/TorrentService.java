/*
 * Runs the torrent engine inside an Android service that is both started and bound, and turns
 * intents and binder calls into add, stop, resume, remove and move operations on a shared
 * TorrentClient. onStartCommand posts the notification, promoting the service to the foreground
 * from Android O up, and starts client creation on a background thread. Add-torrent intents that
 * arrive before the client exists are parked in pendingAddIntent. Torrent events come back through
 * the @Subscribe methods, and each change ends in updateWakeLocks so the wake and wifi locks
 * follow whether any torrent is active. boundClientCount and inactivityStopFuture, guarded by
 * stateLock, drive a ten-minute delayed stop once no client is bound and nothing is downloading,
 * and shutdownService tears everything down.
 */
package com.dalmeria.piratecat.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmeria.cattorrent.broadcast.BroadcastRegistry;
import com.dalmeria.cattorrent.client.state.StateManipulationException;
import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.dht.DhtContext;
import com.dalmeria.cattorrent.download.TaskRunnable;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.download.TorrentStorage;
import com.dalmeria.cattorrent.engine.TorrentClient;
import com.dalmeria.cattorrent.event.ErrorInfo;
import com.dalmeria.cattorrent.event.TorrentDoneEvent;
import com.dalmeria.cattorrent.event.PathChangeErrorEvent;
import com.dalmeria.cattorrent.event.PathChangedEvent;
import com.dalmeria.cattorrent.eventbus.Subscribe;
import com.dalmeria.cattorrent.loader.TorrentManagerFactory;
import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.move.MoveTorrentTask;
import com.dalmeria.cattorrent.notification.NotificationAction;
import com.dalmeria.cattorrent.notification.NotificationBuilder;
import com.dalmeria.cattorrent.notification.NotificationHelper;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.persistence.TorrentDatabase;
import com.dalmeria.cattorrent.service.LocalBinder;
import com.dalmeria.cattorrent.service.ResumeTorrentRunnable;
import com.dalmeria.cattorrent.service.ServiceRunnable;
import com.dalmeria.cattorrent.service.DeviceConditions;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.tasks.DelayedAction;
import com.google.common.collect.ImmutableList;
import com.dalmeria.cattorrent.text.StringUtils;
import com.dalmeria.cattorrent.tree.TorrentFile;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.cattorrent.uri.Segment;
import com.dalmeria.piratecat.Main;
import com.piratecats.cattorrent.R;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import np.NPFog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main torrent download service
 */
public class TorrentService extends Service {

    private static final String TAG = "SERVICE";
    public static final Logger logger = LoggerFactory.getLogger(TorrentService.class);
    /**
     * Starts at 2 and is only read through incrementAndGet, so the ids it hands out begin at 3.
     * They never collide with id 1 (the foreground notification) or id 2 (the fixed VPN
     * notification), and each later notice gets its own slot instead of replacing an earlier one.
     */
    public static final AtomicInteger notificationIdCounter = new AtomicInteger(2);
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;
    /**
     * Written on the service thread and read from background threads, so methods copy it into a
     * local before locking on it. That local then stays stable even if shutdownService sets the
     * field to null meanwhile.
     */
    public volatile TorrentClient client;
    public DeviceConditions deviceConditions;
    /**
     * Holds at most one add-torrent intent that came in while client was still null; a second
     * early intent replaces the first.
     */
    public volatile Intent pendingAddIntent;
    public NotificationManager notificationManager;
    public ScheduledFuture periodicTaskFuture;
    /**
     * Guarded by stateLock. It is set in onUnbind and cleared by onBind, onRebind, shutdownService
     * and stopIfInactive, so a non-null value means a delayed stop is still pending.
     */
    public ScheduledFuture inactivityStopFuture;
    public NotificationBuilder foregroundNotificationBuilder;
    public ScheduledExecutorService updaterExecutor;
    public final LocalBinder localBinder = new LocalBinder(this);
    /**
     * Set to true just before the init thread starts, so a repeated start command while the client
     * is being built does not launch a second init thread.
     */
    public volatile boolean initializing = false;
    /**
     * Counts live bindings: onBind and onRebind add one and onUnbind subtracts one. The inactivity
     * stop checks it for zero.
     */
    public final AtomicInteger boundClientCount = new AtomicInteger(0);
    public final Object stateLock = new Object();

    /**
     * Stops service if there are no bound clients and no active downloads.
     */
    public static void stopIfInactive(TorrentService service) {
        // The conditions are checked again here because a client may have bound, or a download may
        // have started, since the stop was scheduled. A null client also takes the else branch, so
        // the service is not stopped in that case.
        if (service.boundClientCount.get() == 0 && service.client != null && !service.client.hasActive()) {
            logger.info("No clients bound and no active downloads for 10 minutes. Stopping service due to inactivity.");
            try {
                // Falls back to the system service when notificationManager was never set, which
                // happens when onStartCommand never ran its init branch.
                NotificationManager nm = service.notificationManager != null
                        ? service.notificationManager
                        : (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelName = service.getString(R.string.app_name);
                        // Creating a channel whose id already exists is allowed on Android and
                        // only updates its name and description, so calling this every time is
                        // harmless.
                        NotificationChannel channel = new NotificationChannel("CatTorrent", channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setDescription(service.getString(R.string.app_name));
                        nm.createNotificationChannel(channel);
                    }
                    PendingIntent pi = PendingIntent.getActivity(service, 0, new Intent(service, Main.class), PendingIntent.FLAG_IMMUTABLE);
                    NotificationBuilder nb = new NotificationBuilder(service, "CatTorrent");
                    nb.notification.icon = R.drawable.ic_notification;
                    nb.contentTitle = NotificationBuilder.limitCharSequenceLength(service.getString(R.string.app_name));
                    nb.contentText = NotificationBuilder.limitCharSequenceLength("Service stopped due to inactivity (no active downloads)");
                    nb.contentIntent = pi;
                    nb.setFlag(16, true);
                    nb.setFlag(8, false);
                    // The notice uses a fresh id, so it does not overwrite the foreground
                    // notification or an earlier stop notice.
                    nm.notify(TorrentService.notificationIdCounter.incrementAndGet(), nb.build());
                }
            } catch (Exception e) {
                logger.error("Failed to show inactivity stop notification", e);
                ErrorReporter.getInstance().report(e);
            }
            // Runs even when building the notification threw, because the catch above only logs
            // and reports.
            service.shutdownService();
        } else {
            logger.info("Clients rebound or downloads started during inactivity timeout. Service continues.");
        }
        // Cleared under the lock on both branches, so onBind, onRebind or shutdownService never
        // try to cancel a task that has already run.
        synchronized (service.stateLock) {
            service.inactivityStopFuture = null;
        }
    }

    public final void addTorrent(Torrent metainfo, HierarchicalUri downloadPath, BitSet selectedFiles,
                                 boolean isOnlyFirstFileDownload) throws StateManipulationException {
        // With no client the call does nothing apart from refreshing the wake locks.
        if (client != null) {
            TorrentClient torrentClient = client;
            TorrentManager manager;
            // Locks the client so that adding, removing and changing the queue limit cannot
            // interleave on the torrents map and torrentList.
            synchronized (torrentClient) {
                if (!torrentClient.running.get()) {
                    // This exception is unchecked and is not among the exceptions
                    // addTorrentFromIntent catches.
                    throw new IllegalStateException("Client should be started before adding torrents");
                }
                String infoHash = metainfo.infoHashString;
                // A duplicate info hash leaves manager null, so nothing is written, started or
                // registered. The existing torrent is kept as it is.
                boolean alreadyAdded = torrentClient.torrents.containsKey(infoHash);
                manager = null;
                if (!alreadyAdded) {
                    // Clears any persisted leftovers under this hash before the new row and
                    // metainfo are written.
                    torrentClient.persistence.deleteTorrent(infoHash);
                    // Without a selection every file of the torrent is downloaded
                    BitSet files;
                    // For a multi-file torrent, a null selection means every file is selected. For
                    // example, with three files, bits 0 to 2 are set. A single-file torrent, where
                    // getFiles() returns null, gets an empty BitSet.
                    if (metainfo.getFiles() != null) {
                        if (selectedFiles == null) {
                            files = new BitSet(metainfo.getFiles().size());
                            files.set(0, metainfo.getFiles().size());
                        } else {
                            files = selectedFiles;
                        }
                    } else {
                        files = new BitSet();
                    }
                    TorrentConfig record = new TorrentConfig(downloadPath, TorrentState.NONE, files, isOnlyFirstFileDownload);
                    SQLiteDatabase writableDatabase = torrentClient.persistence.getWritableDatabase();
                    // replaceOrThrow overwrites any row with the same key. If it throws,
                    // setTransactionSuccessful is skipped and endTransaction in finally rolls the
                    // write back, and the SQLException reaches the caller as a
                    // StateManipulationException.
                    writableDatabase.beginTransaction();
                    try {
                        writableDatabase.replaceOrThrow("torrent_list", null, TorrentDatabase.toContentValues(infoHash, record));
                        writableDatabase.setTransactionSuccessful();
                    } catch (SQLException e) {
                        throw new StateManipulationException(e);
                    } finally {
                        writableDatabase.endTransaction();
                    }
                    torrentClient.persistence.saveMetainfo(metainfo);
                    manager = TorrentManagerFactory.create(metainfo, record, new BitSet(),
                            new InetSocketAddress(torrentClient.bindAddress, torrentClient.port),
                            torrentClient.workerGroup, torrentClient.trafficWorkerGroup, torrentClient.trafficShapingHandler,
                            torrentClient.fileStore, torrentClient.persistence);
                    // The manager goes into both the lookup map by info hash and the ordered list.
                    // Both must stay in step with removeTorrent, which takes it out of both.
                    torrentClient.torrents.put(infoHash, manager);
                    torrentClient.torrentList.add(manager);
                    // The client subscribes to this torrent's events before any pieces are
                    // touched.
                    manager.eventBus.register(torrentClient);
                    TorrentInfo stats = manager.stats;
                    AtomicLong stateVersion = stats.version;
                    TorrentState previousState;
                    try {
                        // The status reads INIT_PIECES while initPieces runs. The version is
                        // bumped in finally so observers polling the version see the change, and
                        // the previous status is restored right after.
                        previousState = stats.status.getAndSet(TorrentState.INIT_PIECES);
                    } finally {
                        stateVersion.incrementAndGet();
                    }
                    manager.pieceManager.initPieces();
                    stats.setStatus(previousState);
                    torrentClient.startTorrent(manager);
                    DhtContext dhtContext = torrentClient.dht;
                    // DHT is optional, so with no DHT context the torrent relies only on other
                    // peer sources.
                    if (dhtContext != null) {
                        dhtContext.addTorrent(manager);
                    }
                    // Saves the list order after the append, so the new torrent keeps its last
                    // position.
                    torrentClient.persistence.saveTorrentOrder(torrentClient.torrentList);
                }
            }
            // Runs outside the client lock and only for a torrent that was newly added here. The
            // service subscribes to its events, and one analytics event is logged with its hash,
            // name and size.
            if (manager != null) {
                manager.eventBus.register(this);
                Bundle params = new Bundle();
                params.putString("info_hash", metainfo.infoHashString);
                params.putString("torrent_name", metainfo.getName());
                com.dalmeria.cattorrent.metainfo2.TorrentInfo info = metainfo.info;
                // When info is null, the size is reported as 0.
                params.putLong("size", info != null ? info.totalLength : 0L);
                params.putString("version", "0.9.15");
                FirebaseAnalytics.getInstance(this).logEvent("add_new_torrent", params);
            }
        }
        // Runs whether or not anything was added, so the locks match the current active state.
        updateWakeLocks();
    }

    public final void moveTorrentData(String infoHash, HierarchicalUri dest) {
        TorrentManager manager = client != null ? client.getTorrent(infoHash) : null;
        if (manager != null) {
            // Locks the manager so no other state change interleaves between reading the previous
            // status and setting MOVING.
            synchronized (manager) {
                TorrentState previousState = manager.stats.getStatus();
                // A torrent that is neither active nor in ERROR only has its status value
                // switched. An active or errored torrent goes through manager.setState instead.
                if (!TorrentState.activeStates.contains(previousState) && !TorrentState.ERROR.equals(previousState)) {
                    manager.stats.setStatus(TorrentState.MOVING);
                } else {
                    manager.setState(TorrentState.MOVING);
                }
                TorrentStorage storage = manager.pieceManager;
                // The action carries the pre-move status along with the manager into the move
                // task.
                DelayedAction onMoved = new DelayedAction(9, manager, previousState);
                // The move goes onto the storage's write executor, so it is queued behind writes
                // already submitted there rather than running beside them.
                storage.writeExecutor.submit(new MoveTorrentTask(storage, dest, onMoved, 4, false));
            }
        }
    }

    @Subscribe
    public void changePathError(PathChangeErrorEvent error) {
        // Passes the error message to listeners as the "cause" extra on a local broadcast.
        BroadcastRegistry broadcastSender = BroadcastRegistry.getInstance(this);
        Intent intent = new Intent("com.exampledev.action.changePathError");
        intent.putExtra("cause", error.message);
        broadcastSender.send(intent);
    }

    /**
     * Each lock is acquired only when not held and released only when held. Repeated calls
     * therefore never stack acquisitions, and a missing lock is simply skipped.
     */
    public final void updateWakeLocks() {
        boolean hasActive = client != null && client.hasActive();
        if (wakeLock != null) {
            if (hasActive && !wakeLock.isHeld()) {
                logger.info("Acquiring wakelock");
                wakeLock.acquire();
            } else if (!hasActive && wakeLock.isHeld()) {
                logger.info("Releasing wakelock");
                wakeLock.release();
            }
        }
        if (wifiLock != null) {
            if (hasActive && !wifiLock.isHeld()) {
                logger.info("Acquiring wifilock");
                wifiLock.acquire();
            } else if (!hasActive && wifiLock.isHeld()) {
                logger.info("Releasing wifilock");
                wifiLock.release();
            }
        }
    }

    @Subscribe
    public void downloadPathChanged(PathChangedEvent paths) {
        // Both the old and the new location are scanned, so the media index can drop entries at
        // the old path and pick up files at the new one.
        TorrentManager manager = client.getTorrent(paths.infoHash);
        if (manager != null) {
            Torrent metainfo = manager.metainfo;
            notifyMediaScanner(paths.oldPath, metainfo);
            notifyMediaScanner(paths.newPath, metainfo);
        }
    }

    public final TorrentInfo getTorrentInfo(String infoHash) {
        // Returns null both when there is no client and when the hash is unknown.
        TorrentManager manager = client != null ? client.getTorrent(infoHash) : null;
        return manager != null ? manager.stats : null;
    }

    @Subscribe
    public void exceptionCaught(ErrorInfo errorHolder) {
        Throwable e = errorHolder.cause;
        String infoHash = errorHolder.infoHash;
        // The hash is passed as a placeholder argument and the throwable last, so the logger
        // prints the stack trace.
        logger.error("Exception caught on torrent {}", infoHash, e);
        ErrorReporter.getInstance().report(e);
        Bundle params = new Bundle();
        params.putString("info_hash", infoHash);
        // Only the exception's simple class name is sent to analytics, not its message.
        params.putString("error_type", e.getClass().getSimpleName());
        params.putString("version", "0.9.15");
        FirebaseAnalytics.getInstance(this).logEvent("torrent_error", params);
    }

    public final void stopTorrent(String torrentId) {
        if (client != null) {
            // An unknown id is ignored, but the wake locks are refreshed either way while a client
            // exists.
            TorrentManager manager = client.torrents.get(torrentId);
            if (manager != null) {
                manager.setState(TorrentState.STOPPED);
            }
            updateWakeLocks();
        }
    }

    public final void addTorrentFromIntent(Intent intent) {
        // The torrent file is read from the fixed path toOpen.torrent in the app's files
        // directory, so only one pending file can exist at a time.
        String torrentPath = StringUtils.concat(new StringBuilder().append(getApplicationContext().getFilesDir()),
                File.separator, "toOpen.torrent");
        try {
            byte[] infoHash = intent.getByteArrayExtra("com.exampledev.piratecat.service.infoHash");
            Torrent metainfo = ViewUtils.readTorrentFile(new File(torrentPath), infoHash);
            HierarchicalUri downloadPath = HierarchicalUri.parse(intent.getStringExtra("com.exampledev.piratecat.service.torrentDownloadPath"));
            boolean[] selectedFiles = intent.getBooleanArrayExtra("com.exampledev.piratecat.service.torrentDownloadFiles");
            boolean downloadSequential = intent.getBooleanExtra("com.exampledev.piratecat.service.torrentSequentialDownload", false);
            BitSet torrentDownloadFiles = null;
            if (selectedFiles != null) {
                // Copies the per-file flags by index. For example, [true, false, true] sets bits 0
                // and 2. When the extra is missing, null is passed and addTorrent selects all
                // files.
                torrentDownloadFiles = new BitSet(selectedFiles.length);
                for (int i = 0; i < selectedFiles.length; i++) {
                    torrentDownloadFiles.set(i, selectedFiles[i]);
                }
            }
            addTorrent(metainfo, downloadPath, torrentDownloadFiles, downloadSequential);
        } catch (StateManipulationException | IOException | InvalidBEncodingException | URISyntaxException e) {
            logger.error("Exception during addtorrent", e);
            ErrorReporter.getInstance().log("Download path: " + intent.getStringExtra("com.exampledev.piratecat.service.torrentDownloadPath"));
            ErrorReporter.getInstance().report(e);
        } finally {
            // The temporary torrent file is deleted on success and on failure alike.
            new File(torrentPath).delete();
        }
    }

    public final void removeTorrent(String torrentId, boolean deleteFiles) {
        if (client != null) {
            TorrentManager manager = client.getTorrent(torrentId);
            if (manager != null) {
                // The metainfo and download path are captured before removal, so the media scan
                // can still run after the manager has left the client.
                Torrent metainfo = manager.metainfo;
                HierarchicalUri path = manager.stats.downloadPath;
                TorrentClient torrentClient = client;
                synchronized (torrentClient) {
                    TorrentManager removed = torrentClient.torrents.remove(torrentId);
                    // Scans the list linearly and removes only the first entry with a matching
                    // hash.
                    Iterator iterator = torrentClient.torrentList.iterator();
                    while (iterator.hasNext()) {
                        TorrentManager listed = (TorrentManager) iterator.next();
                        if (torrentId != null && torrentId.equals(listed.metainfo.infoHashString)) {
                            iterator.remove();
                            break;
                        }
                    }
                    // removed is null if the map entry disappeared between getTorrent and this
                    // lock. The persisted rows and order are still deleted and rewritten below.
                    if (removed != null) {
                        removed.setState(TorrentState.STOPPED);
                        TorrentStorage storage = removed.pieceManager;
                        // Stopping comes first. The cleanup is then queued on the torrent's write
                        // executor with the deleteFiles choice, so it runs after writes already
                        // queued there.
                        storage.writeExecutor.submit(new TaskRunnable(0, storage, deleteFiles));
                        removed.unregister(torrentClient);
                        removed.unregister(this);
                    }
                    torrentClient.persistence.deleteTorrent(torrentId);
                    torrentClient.persistence.saveTorrentOrder(torrentClient.torrentList);
                }
                // Runs outside the client lock, after the entries are gone.
                notifyMediaScanner(path, metainfo);
            }
        }
        updateWakeLocks();
    }

    public final void notifyMediaScanner(HierarchicalUri path, Torrent metainfo) {
        if (metainfo.isSingleFile()) {
            // A single-file torrent lives directly under the download path, so only that one file
            // path is scanned.
            String filePath = Uri.parse(path.appendSegment(metainfo.getName(), false).toString()).getPath();
            MediaScannerConnection.scanFile(TorrentService.this, new String[]{filePath}, null, null);
        } else {
            HierarchicalUri torrentPath = path.appendSegment(metainfo.getName(), true);
            List<TorrentFile> files = metainfo.getFiles();
            if (files != null) {
                List<String> affectedFiles = new ArrayList<>(files.size());
                for (TorrentFile torrentFile : files) {
                    Collection<String> fileParts = (Collection<String>) torrentFile.pathParts;
                    // Each file path is built by taking the torrent folder's segments and
                    // appending the file's own parts. For example, folder segments [Download,
                    // Album] plus parts [cd1, a.mp3] give [Download, Album, cd1, a.mp3].
                    ArrayList<Segment> pathParts = new ArrayList<>(fileParts.size() + torrentPath.segments.size());
                    pathParts.addAll(torrentPath.segments);
                    for (String part : fileParts) {
                        pathParts.add(new Segment(part, null));
                    }
                    HierarchicalUri fileUri = new HierarchicalUri(torrentPath.scheme, torrentPath.authority, Collections.EMPTY_MAP, pathParts, false);
                    affectedFiles.add(Uri.parse(fileUri.toString()).getPath());
                }
                // The torrent folder itself is added after all its files. When the file list is
                // null, nothing is scanned.
                affectedFiles.add(Uri.parse(torrentPath.toString()).getPath());
                MediaScannerConnection.scanFile(TorrentService.this, affectedFiles.toArray(new String[files.size()]), null, null);
            }
        }
    }

    public final void resumeTorrent(String torrentId, boolean forceStart) {
        if (client != null) {
            // Every call starts a separate thread named ResumeTorrent, so the binder caller is not
            // blocked. Nothing happens when the client is null.
            new Thread(new ResumeTorrentRunnable(this, torrentId, forceStart), "ResumeTorrent").start();
        }
    }

    /**
     * Shows a notification that the VPN got disconnected while downloads are active.
     */
    public final void showVpnDisconnectedNotification() {
        // Only shown while at least one torrent is active.
        if (client != null && client.hasActive()) {
            try {
                NotificationManager nm = this.notificationManager != null
                        ? this.notificationManager
                        : (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (nm != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelName = getString(R.string.app_name);
                        NotificationChannel channel = new NotificationChannel(
                                "CatTorrent",
                                channelName,
                                NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setDescription(getString(R.string.app_name));
                        nm.createNotificationChannel(channel);
                    }
                    Intent notificationIntent = new Intent(this, Main.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                    NotificationBuilder nb = new NotificationBuilder(this, "CatTorrent");
                    nb.notification.icon = R.drawable.ic_notification;
                    nb.contentTitle = NotificationBuilder.limitCharSequenceLength(getString(R.string.app_name));
                    nb.contentText = NotificationBuilder.limitCharSequenceLength(getString(NPFog.d(2065560257)));
                    nb.contentIntent = contentIntent;
                    nb.setFlag(16, true);
                    nb.setFlag(8, true);
                    // Uses the fixed id 2, so repeated disconnects replace one notification
                    // instead of stacking.
                    nm.notify(2, nb.build());
                }
            } catch (Exception e) {
                logger.error("Failed to show VPN disconnected notification", e);
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    /**
     * Order matters: the pending inactivity stop is cancelled first, then the wake and wifi locks and
     * updater are stopped, the service unsubscribes from each torrent before stopAll, receivers
     * are removed, and the close broadcast goes out before stopSelf.
     */
    public final void shutdownService() {
        logger.info("Stopping service (bound clients: " + boundClientCount.get() + ")");
        synchronized (stateLock) {
            if (inactivityStopFuture != null) {
                // cancel(false) lets an already running task finish rather than interrupting it.
                inactivityStopFuture.cancel(false);
                inactivityStopFuture = null;
            }
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (periodicTaskFuture != null) {
            // The periodic task is cancelled with interruption, unlike the inactivity task above.
            periodicTaskFuture.cancel(true);
            periodicTaskFuture = null;
        }
        if (updaterExecutor != null) {
            updaterExecutor.shutdown();
            try {
                // Waits up to five seconds for queued updater work, then forces it. If the wait
                // itself is interrupted, the updater is forced as well and the thread's interrupt
                // flag is restored.
                if (!updaterExecutor.awaitTermination(5, TimeUnit.SECONDS)) {
                    logger.warn("Updater did not terminate in time, forcing shutdown");
                    updaterExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                logger.error("Interrupted while waiting for updater termination", e);
                updaterExecutor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            updaterExecutor = null;
        }
        // Unsubscribing and stopping happen only while the client's main thread is alive. Nulling
        // client afterwards makes the other methods treat the service as having no client.
        if (client != null && client.mainThread.isAlive()) {
            ImmutableList torrents = client.getTorrents();
            int size = torrents.size();
            for (int i = 0; i < size; i++) {
                TorrentManager torrentManager = (TorrentManager) torrents.get(i);
                try {
                    torrentManager.unregister(this);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Couldn't unsubscribe", e);
                    ErrorReporter.getInstance().report(e);
                }
            }
            client.stopAll();
            client = null;
        }
        NotificationManager nm = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        // Id 1 is the notification posted in onStartCommand, either through startForeground or,
        // before Android O, through a plain notify.
        nm.cancel(1);
        DeviceConditions conditions = deviceConditions;
        if (conditions != null) {
            Context context = conditions.context;
            if (conditions.connectivityReceiverRegistered) {
                try {
                    context.unregisterReceiver(conditions.connectivityReceiver);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Couldn't unsubscribe", e);
                    ErrorReporter.getInstance().report(e);
                } finally {
                    // Each registration flag is reset in finally even if unregistering threw, so a
                    // second shutdown does not try again.
                    conditions.connectivityReceiverRegistered = false;
                }
            }
            if (conditions.powerReceiverRegistered) {
                try {
                    context.unregisterReceiver(conditions.powerReceiver);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Couldn't unsubscribe", e);
                    ErrorReporter.getInstance().report(e);
                } finally {
                    conditions.powerReceiverRegistered = false;
                }
            }
            if (conditions.vpnCallbackRegistered) {
                try {
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(conditions.vpnCallback);
                } catch (Exception e) {
                    Log.e(TAG, "Couldn't unregister VPN callback", e);
                    ErrorReporter.getInstance().report(e);
                } finally {
                    conditions.vpnCallbackRegistered = false;
                }
            }
        }
        BroadcastRegistry broadcastSender = BroadcastRegistry.getInstance(this);
        // Tells listeners of the local broadcast registry that the service is closing, before the
        // service stops itself.
        broadcastSender.send(new Intent("com.exampledev.action.close"));
        try {
            stopForeground(true);
        } catch (Exception e) {
            logger.error("Error stopping foreground", e);
        }
        stopSelf();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding counts as activity, so a pending inactivity stop is cancelled under the same
        // lock onUnbind uses to schedule it.
        boundClientCount.incrementAndGet();
        logger.info("Client connected, active clients: " + boundClientCount.get());
        synchronized (stateLock) {
            if (inactivityStopFuture != null) {
                inactivityStopFuture.cancel(false);
                inactivityStopFuture = null;
                logger.info("Cancelled pending inactivity stop task due to client rebind");
            }
        }
        return localBinder;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logger.info("Service is destroying");
    }

    @Override
    public final void onRebind(Intent intent) {
        // Reached on later binds because onUnbind returns true. It applies the same count and
        // cancel as onBind.
        boundClientCount.incrementAndGet();
        logger.info("Client reconnected, active clients: " + boundClientCount.get());
        synchronized (stateLock) {
            if (inactivityStopFuture != null) {
                inactivityStopFuture.cancel(false);
                inactivityStopFuture = null;
                logger.info("Cancelled pending inactivity stop task due to client rebind");
            }
        }
        super.onRebind(intent);
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, int startId) {

        // A null intent, as delivered when the system re-delivers a start, is treated the same as
        // the stop action.
        if (intent == null || "com.exampledev.piratecat.service.stop".equals(intent.getAction())) {
            shutdownService();
        } else {
            if (client == null && !initializing) {
                if (client != null && client.mainThread.isAlive()) {
                    logger.warn("TorrentClient already started, skipping initialization");
                } else if (initializing) {
                    logger.warn("TorrentClient is already initializing, skipping");
                } else {
                    this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    Intent torrentIntent = new Intent(this, TorrentService.class);
                    torrentIntent.setAction("com.exampledev.piratecat.service.stop");
                    // The notification's action button sends the stop action back to this service,
                    // which lands in the shutdown branch above.
                    PendingIntent clearIntent = PendingIntent.getService(this, 10, torrentIntent, PendingIntent.FLAG_IMMUTABLE);

                    foregroundNotificationBuilder = new NotificationBuilder(this, "CatTorrent");
                    Intent notificationIntent = new Intent(this, Main.class);
                    foregroundNotificationBuilder.contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                    foregroundNotificationBuilder.notification.icon = R.drawable.ic_notification;
                    foregroundNotificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(getString(NPFog.d(2065560109)));
                    int titleRes = NPFog.d(2065560427);
                    foregroundNotificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(getString(titleRes));
                    foregroundNotificationBuilder.setFlag(2, true);
                    foregroundNotificationBuilder.actions.add(new NotificationAction(R.drawable.sharp_clear_36, getString(NPFog.d(2065560096)), clearIntent));
                    foregroundNotificationBuilder.setFlag(8, true);
                    // From Android Q up, the foreground start goes through the helper for the
                    // running API level. Android O to P uses startForeground directly, and older
                    // versions only post the notification without making the service foreground.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String channelName = getString(titleRes);
                        NotificationChannel channel = new NotificationChannel(
                                "CatTorrent",
                                channelName,
                                NotificationManager.IMPORTANCE_LOW);
                        channel.setDescription(getString(titleRes));
                        notificationManager.createNotificationChannel(channel);
                        Notification fgNotification = foregroundNotificationBuilder.build();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            NotificationHelper.startForegroundApi34(this, fgNotification);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            NotificationHelper.startForegroundApi29(this, fgNotification);
                        } else {
                            startForeground(1, fgNotification);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelName = getString(titleRes);
                        NotificationChannel channel = new NotificationChannel(
                                "CatTorrent",
                                channelName,
                                NotificationManager.IMPORTANCE_LOW);
                        channel.setDescription(getString(titleRes));
                        notificationManager.createNotificationChannel(channel);
                        startForeground(1, foregroundNotificationBuilder.build());
                    } else {
                        notificationManager.notify(1, foregroundNotificationBuilder.build());
                    }
                    // The flag is set before the thread starts, so a start command arriving while
                    // the client is being built skips this branch.
                    this.initializing = true;
                    ServiceRunnable serviceRunnable = new ServiceRunnable(this, 1);
                    new Thread(serviceRunnable, "TorrentClientInit").start();
                }
            }

            // While the client is still initializing, the intent is parked rather than processed,
            // and only the latest one is kept.
            if ("com.exampledev.piratecat.service.addTorrent".equals(intent.getAction())) {
                if (client != null) {
                    addTorrentFromIntent(intent);
                } else {
                    this.pendingAddIntent = intent;
                }
            } else if ("com.exampledev.piratecat.service.updateSpeedLimits".equals(intent.getAction())) {
                if (client != null) {
                    // Limits arrive in KiB and -1 means absent. For example, 512 becomes a
                    // 524288-byte limit on the shaping handler.
                    int uploadLimit = intent.getIntExtra("upload_limit", -1);
                    if (uploadLimit != -1) {
                        client.trafficShapingHandler.setWriteLimit(uploadLimit * 1024);
                    }
                    int downloadLimit = intent.getIntExtra("download_limit", -1);
                    if (downloadLimit != -1) {
                        client.trafficShapingHandler.setReadLimit(downloadLimit * 1024);
                    }
                }
            } else if ("com.exampledev.piratecat.service.updateDownloadsMax".equals(intent.getAction())) {
                if (client != null) {
                    int downloadsMax = intent.getIntExtra("downloads_max", -1);
                    if (downloadsMax != -1) {
                        TorrentClient torrentClient = client;
                        // Under the client lock, the new maximum is applied first. queueExcess
                        // then runs before startQueued, so a lowered limit parks extra torrents
                        // and a raised one starts waiting ones.
                        synchronized (torrentClient) {
                            torrentClient.maxActive = downloadsMax;
                            torrentClient.queueExcess();
                            torrentClient.startQueued();
                        }
                    }
                }
            }
        }
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start intents are still pending.
        return START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        logger.info("Task removed from recents");
        // Swiping the app away stops the service only when a client exists and nothing is
        // downloading. Otherwise the downloads keep running.
        if (client != null && !client.hasActive()) {
            logger.info("No active downloads. Stopping service after task removal.");
            shutdownService();
        }
        super.onTaskRemoved(rootIntent);
    }

    // Called by the system when the foreground service runs out of its allowed time
    @Override
    public final void onTimeout(int startId, int fgsType) {
        logger.info("Service onTimeout called. Stopping service.");
        ErrorReporter.getInstance().log("Service onTimeout called. Stopping service.");
        // The analytics event is logged with no parameters.
        FirebaseAnalytics.getInstance(this).logEvent("killed_by_android", null);
        try {
            NotificationManager nm = this.notificationManager != null
                    ? this.notificationManager
                    : (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelName = getString(R.string.app_name);
                    NotificationChannel channel = new NotificationChannel(
                            "CatTorrent",
                            channelName,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(getString(R.string.app_name));
                    nm.createNotificationChannel(channel);
                }
                PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, Main.class), PendingIntent.FLAG_IMMUTABLE);
                NotificationBuilder nb = new NotificationBuilder(this, "CatTorrent");
                nb.notification.icon = R.drawable.ic_notification;
                nb.contentTitle = NotificationBuilder.limitCharSequenceLength(getString(R.string.app_name));
                nb.contentText = NotificationBuilder.limitCharSequenceLength(getString(NPFog.d(2065560536)));
                nb.contentIntent = pi;
                nb.setFlag(16, true);
                nb.setFlag(8, false);
                // Uses a fresh id so this notice stays visible after shutdownService cancels
                // notification 1.
                nm.notify(TorrentService.notificationIdCounter.incrementAndGet(), nb.build());
            }
        } catch (Exception e) {
            logger.error("Failed to show onTimeout notification", e);
            ErrorReporter.getInstance().report(e);
        }
        shutdownService();
        stopSelf();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        boundClientCount.decrementAndGet();
        logger.info("Client disconnected, active clients: " + boundClientCount.get());
        synchronized (stateLock) {
            // A stop is scheduled only when the last client left, nothing is active, and the
            // updater can still accept tasks. The delay is 10 × 60 × 1000 = 600000 ms.
            if (boundClientCount.get() == 0 && client != null && !client.hasActive()
                    && updaterExecutor != null && !updaterExecutor.isShutdown()) {
                inactivityStopFuture = updaterExecutor.schedule(
                        new ServiceRunnable(this, 0),
                        10 * 60 * 1000L, TimeUnit.MILLISECONDS
                );
                logger.info("Scheduled inactivity stop task with 10 minute timeout");
            }
        }
        // Returning true makes Android call onRebind rather than onBind for later bindings, and
        // both paths count the client.
        return true;
    }

    @Subscribe
    public void torrentIsDone(final TorrentDoneEvent event) {
        logger.info("Torrent " + event.infoHash + " is done");
        Bundle params = new Bundle();
        params.putString("info_hash", event.infoHash);
        params.putString("version", "0.9.15");
        FirebaseAnalytics.getInstance(this).logEvent("downloaded", params);

        TorrentManager manager = client.getTorrent(event.infoHash);
        Torrent metainfo = manager.metainfo;
        // The finished files are handed to the media scanner before any option below can remove
        // the torrent.
        notifyMediaScanner(manager.stats.downloadPath, metainfo);
        SharedPreferences preferences = AppPrefs.getDefaultSharedPreferences(getApplicationContext());

        // The notification defaults to on. It is skipped when notificationManager was never set by
        // the init branch of onStartCommand.
        if (preferences.getBoolean("downloaded_notification", true) && notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int channelNameRes = NPFog.d(2065560427);
                String channelName = getString(channelNameRes);
                NotificationChannel channel = new NotificationChannel(
                        "CatTorrent",
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(getString(channelNameRes));
                notificationManager.createNotificationChannel(channel);
            }
            NotificationBuilder nb = new NotificationBuilder(this, "CatTorrent");
            nb.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Main.class), PendingIntent.FLAG_IMMUTABLE);
            nb.contentTitle = NotificationBuilder.limitCharSequenceLength(getString(NPFog.d(2065560355)));
            nb.contentText = NotificationBuilder.limitCharSequenceLength(manager.metainfo.getName());
            Notification notification = nb.notification;
            notification.icon = R.drawable.ic_notification;
            // The vibration pattern alternates off and on durations in milliseconds: no delay, 300
            // on, then two short 100 ms pulses separated by 100 ms pauses.
            notification.vibrate = new long[]{0, 300, 100, 100, 100, 100};
            nb.setFlag(16, true);
            notificationManager.notify(notificationIdCounter.incrementAndGet(), nb.build());
        }

        SharedPreferences statsPrefs = getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        int completedCount = statsPrefs.getInt("completed_torrents_count", 0);
        // The counter stops at Integer.MAX_VALUE instead of wrapping to a negative number.
        if (completedCount < Integer.MAX_VALUE) {
            SharedPreferences.Editor edit = statsPrefs.edit();
            edit.putInt("completed_torrents_count", completedCount + 1);
            edit.apply();
        }
        if (preferences.getBoolean("stop_when_complete", false)) {
            manager.setState(TorrentState.STOPPED);
        }

        if (preferences.getBoolean("remove_when_complete", false)) {
            // Removing on completion passes false, so the downloaded files stay on disk.
            removeTorrent(event.infoHash, false);
        }
        updateWakeLocks();
        // Finishing the last active torrent with no bound client stops the service at once,
        // without waiting for the inactivity delay.
        if ((client == null || !client.hasActive()) && boundClientCount.get() == 0) {
            logger.info("No active downloads remaining and no clients bound. Stopping service.");
            shutdownService();
        }
    }
}
