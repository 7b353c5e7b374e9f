/*
 * Holds one torrent's name, state, progress, speeds and free space. It starts from the metainfo,
 * with size and downloaded at 0 and version at 1. The constructor and setStatus both ask
 * scheduleFreeSpaceCheck for a free space check. Checks run on one single-thread executor shared
 * by every instance, and freeSpaceScheduled lets only one caller submit while the flag is set.
 * equals and hashCode compare the displayed values and ignore the bookkeeping fields.
 */
package com.dalmeria.cattorrent.stats;

import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.StorageError;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.base.ObjectHelper;
import com.dalmeria.cattorrent.tasks.ActionRunnable;
import com.dalmeria.cattorrent.uri.HierarchicalUri;

import j$.util.Objects;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Live per-torrent stats shared across threads; fields are volatile or atomic so readers see
 * writes without locking. Serializable for saved UI state; fileStore is transient and so is not
 * carried over.
 */
public final class TorrentInfo implements Cacheable, Serializable {

    public static final Logger LOG = LoggerFactory.getLogger(TorrentInfo.class);

    /**
     * Gap between free space checks while space is unknown or at least 128 MiB: 1000 ms.
     */
    public static final long SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    /**
     * Shared by every instance, so checks for all torrents run one at a time on a single daemon
     * thread.
     */
    public static final ExecutorService EXECUTOR = Executors
            .newSingleThreadExecutor(new FreeSpaceThreadFactory());

    public final String infoHash;

    public volatile String name;

    public volatile String comment;

    public final AtomicReference<TorrentState> status;

    public volatile HierarchicalUri downloadPath;

    public final AtomicLong downloaded;

    public final AtomicLong size;

    /**
     * -1 until a value is stored; DetailsFragment shows it as unknown, and scheduleFreeSpaceCheck
     * does not treat it as low.
     */
    public volatile long freeSpace = -1;

    public volatile boolean sequential;

    public volatile StorageError errorType;

    public volatile long eta;

    /**
     * When eta was last computed, in epoch milliseconds.
     */
    public volatile long etaUpdatedAt;

    public volatile long reserved;

    public volatile long downloadSpeed;

    public volatile long uploadSpeed;

    public volatile int peers;

    public volatile int activePeers;

    /**
     * Transient, so a copy restored from a Bundle has it null even though the field is final.
     */
    public final transient MultiRoleWrapper fileStore;

    /**
     * Epoch milliseconds used by scheduleFreeSpaceCheck; at its starting value of 0, the first
     * call passes the time test.
     */
    public volatile long lastCheckTime;

    /**
     * Incremented on status changes
     */
    public final AtomicLong version;

    public final AtomicBoolean freeSpaceScheduled = new AtomicBoolean(false);

    public TorrentInfo(Torrent metainfo, TorrentState status, HierarchicalUri downloadPath,
            boolean sequential, MultiRoleWrapper fileStore) {
        this.infoHash = metainfo.infoHashString;
        this.name = metainfo.getName();
        this.comment = metainfo.comment;
        this.status = new AtomicReference<>(status);
        this.downloadPath = downloadPath;
        this.downloaded = new AtomicLong(0);
        this.size = new AtomicLong(0);
        this.sequential = sequential;
        this.fileStore = fileStore;
        this.version = new AtomicLong(1);

        // Requests a check as soon as the object exists, since lastCheckTime is still 0 and the
        // flag is still false.
        scheduleFreeSpaceCheck();
    }

    public final double getProgress() {
        // Divides by at least 1, so size 0 with nothing downloaded gives 0 rather than NaN. For
        // example, 50 of 200 bytes gives 25.0, and downloaded above size is capped at 100 below.
        double percents = downloaded.get() / (double) Math.max(size.get(), 1) * 100;

        if (percents < 100) {
            return percents;
        } else {
            return 100;
        }
    }

    public final TorrentState getStatus() {
        return status.get();
    }

    // Checks more often while free space is known to be below 128 MiB
    public final void scheduleFreeSpaceCheck() {
        long timeoutBetweenChecks;

        // 128 * 1024 * 1024 is 134217728 bytes. With 100000000 free the gap is 100 ms, while -1 or
        // 200000000 free gives 1000 ms.
        if (freeSpace > -1 && freeSpace < 128 * 1024 * 1024) {
            timeoutBetweenChecks = 100;
        } else {
            timeoutBetweenChecks = SECOND_MILLIS;
        }

        if (System.currentTimeMillis() - lastCheckTime > timeoutBetweenChecks) {
            // Only the caller that flips the flag from false to true submits, so concurrent calls
            // cannot queue duplicate checks.
            if (freeSpaceScheduled.compareAndSet(false, true)) {
                EXECUTOR.submit(new ActionRunnable(10, this));
            }
        }
    }

    /**
     * Incrementing version in finally makes it grow on every call, even one where
     * scheduleFreeSpaceCheck throws before the state is swapped.
     */
    public final void setStatus(TorrentState state) {
        try {
            scheduleFreeSpaceCheck();

            status.getAndSet(state);
        } finally {
            version.incrementAndGet();
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TorrentInfo.class != o.getClass()) return false;
        TorrentInfo that = (TorrentInfo) o;
        // Leaves out reserved, etaUpdatedAt, lastCheckTime, version, fileStore and
        // freeSpaceScheduled; status and the atomic counters are compared by their current values.
        return freeSpace == that.freeSpace && eta == that.eta
                && downloadSpeed == that.downloadSpeed
                && uploadSpeed == that.uploadSpeed && peers == that.peers
                && activePeers == that.activePeers && sequential == that.sequential
                && Objects.equals(infoHash, that.infoHash)
                && Objects.equals(status.get(), that.status.get())
                && downloaded.get() == that.downloaded.get()
                && size.get() == that.size.get() && Objects.equals(name, that.name)
                && Objects.equals(comment, that.comment)
                && Objects.equals(downloadPath, that.downloadPath)
                && errorType == that.errorType;
    }

    @Override
    public final int hashCode() {
        // Hashes the same fields that equals compares, read at call time, so the hash changes as
        // the stats change.
        return Objects.hash(infoHash, status.get(), downloaded.get(), size.get(), name, comment,
                downloadPath, freeSpace, eta, downloadSpeed, uploadSpeed, peers, activePeers,
                sequential, errorType);
    }

    @Override
    public final String toString() {
        return ObjectHelper.toStringHelper(this)
                .add(infoHash, "infoHash")
                .add(name, "name")
                .add(comment, "comment")
                .add(status, "status")
                .add(downloadPath, "downloadPath")
                .add(downloaded, "downloaded")
                .add(size, "size")
                .addRaw("freeSpace", String.valueOf(freeSpace))
                .addRaw("eta", String.valueOf(eta))
                .addRaw("downloadSpeed", String.valueOf(downloadSpeed))
                .addRaw("uploadSpeed", String.valueOf(uploadSpeed))
                .addRaw("peers", String.valueOf(peers))
                .addRaw("activePeers", String.valueOf(activePeers))
                .addRaw("sequential", String.valueOf(sequential))
                .add(errorType, "errorType")
                .toString();
    }
}
