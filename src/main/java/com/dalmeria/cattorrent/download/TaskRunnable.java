/*
 * Runs one of several actions on a target object, chosen by kind, with a single boolean as its
 * argument. Kind 0 shuts down a torrent's storage, and kinds 1 to 5 call into other components.
 * Any other kind, including the 6 set by the second constructor, updates a default data-collection
 * setting and logs when that disagrees with the effective state. The target is cast to the type
 * its kind expects, so a mismatched kind and target fails with ClassCastException when run.
 */
package com.dalmeria.cattorrent.download;

import com.dalmeria.cattorrent.event.ErrorInfo;
import com.dalmeria.cattorrent.o4.j;
import com.dalmeria.cattorrent.ads.dp1;
import com.dalmeria.cattorrent.ads.hr;
import com.dalmeria.cattorrent.ads.hu1;
import com.dalmeria.cattorrent.ads.kd0;
import com.dalmeria.cattorrent.ads.kp1;
import com.dalmeria.cattorrent.ads.pf;
import com.dalmeria.cattorrent.ads.t80;
import com.dalmeria.cattorrent.ads.u70;
import com.dalmeria.cattorrent.ads.wh1;
import com.dalmeria.cattorrent.ads.xm0;
import com.dalmeria.cattorrent.filestore.PieceWriter;
import com.dalmeria.cattorrent.v4.u;
import com.dalmeria.cattorrent.config.g1;
import com.dalmeria.cattorrent.config.h2;
import com.dalmeria.cattorrent.config.o0;

import j$.util.Objects;

import java.io.IOException;
import java.util.ArrayList;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run; the target must be of that branch's type.
     */
    public final int kind;

    public final Object target;

    public final boolean flag;

    public TaskRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }

    public TaskRunnable(h2 task, boolean flag) {
        this.kind = 6;
        this.flag = flag;
        // Fails at construction rather than at run time when the task is null.
        Objects.requireNonNull(task);
        this.target = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TorrentStorage storageEngine = (TorrentStorage) this.target;
                // shutdown comes first so no new tasks are accepted while the writers are
                // released; WriteRunnable checks isShutdown before queuing a verify.
                storageEngine.writeExecutor.shutdown();
                ArrayList pieceWriters = storageEngine.pieceWriters;
                int size = pieceWriters.size();
                for (int i = 0; i < size; i++) {
                    ((PieceWriter) pieceWriters.get(i)).release(-1);
                }
                // A true flag also deletes the torrent's root directory; a failure there is posted
                // for this torrent, and shutdown still proceeds.
                if (this.flag) {
                    try {
                        TorrentStorage.deleteRootDirectory(storageEngine);
                    } catch (IOException error) {
                        storageEngine.eventBus.post(new ErrorInfo(storageEngine.torrent.infoHashString, error));
                    }
                }
                // Then interrupts running tasks and drops any still queued.
                storageEngine.writeExecutor.shutdownNow();
                break;
            }
            case 1: {
                com.dalmeria.cattorrent.j4.f impressionTracker = (com.dalmeria.cattorrent.j4.f) this.target;
                boolean flag = this.flag;
                // Start time for the elapsed time reported if the call below throws
                // NullPointerException.
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    com.dalmeria.cattorrent.j4.f.p(impressionTracker.H, impressionTracker.J, flag, impressionTracker.K).k();
                } catch (NullPointerException e) {
                    impressionTracker.F.c(2027, System.currentTimeMillis() - currentTimeMillis, e);
                }
                break;
            }
            case 2:
                ((hr) this.target).Q(this.flag);
                break;
            case 3: {
                u70 adManager = (u70) this.target;
                boolean flag = this.flag;
                pf adView = adManager.w;
                // Without a view, the call is only logged and skipped.
                if (adView == null) {
                    j.c("Ad should be associated with an ad view before calling recordCustomClickGesture()");
                    break;
                } else {
                    adManager.n.m(null, ((t80) adView).p0(), ((t80) adManager.w).j(), ((t80) adManager.w).h(), flag, adManager.p(), 0);
                    break;
                }
            }
            case 4: {
                hu1 player = (hu1) this.target;
                boolean flag = this.flag;
                String ignored = xm0.a;
                kp1 playerImpl = ((dp1) player.z).f;
                // The value is updated and listeners are notified only on a change, so repeating
                // the same flag sends nothing.
                if (playerImpl.s0 != flag) {
                    playerImpl.s0 = flag;
                    kd0 listeners = playerImpl.L;
                    listeners.c(23, new wh1(flag));
                    listeners.d();
                    break;
                }
                break;
            }
            case 5:
                ((u) this.target).d(this.flag, false);
                break;
            default: {
                h2 measurementTask = (h2) this.target;
                g1 measurement = (g1) measurementTask.measurement;
                boolean wasEnabled = measurement.isDataCollectionEnabled();
                // A null default counts as false.
                boolean previous = measurement.defaultDataCollection != null && measurement.defaultDataCollection.booleanValue();
                boolean enabled = this.flag;
                measurement.defaultDataCollection = Boolean.valueOf(enabled);
                // Setting the same default again is only logged; the value is still stored and the
                // rest still runs.
                if (previous == enabled) {
                    o0 logger = measurement.logger;
                    g1.checkCreated(logger);
                    logger.L.f(Boolean.valueOf(enabled), "Default data collection state already set to");
                }
                // Logs when the effective state did not change with the new default, or when it
                // still differs from that default.
                if (measurement.isDataCollectionEnabled() == wasEnabled
                        || measurement.isDataCollectionEnabled() != (measurement.defaultDataCollection != null && measurement.defaultDataCollection.booleanValue())) {
                    o0 logger = measurement.logger;
                    g1.checkCreated(logger);
                    logger.I.g("Default data collection is different than actual status", Boolean.valueOf(enabled), Boolean.valueOf(wasEnabled));
                }
                // Runs after the logging in every case.
                measurementTask.L();
                break;
            }
        }
    }
}
