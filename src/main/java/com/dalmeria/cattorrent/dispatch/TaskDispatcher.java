/*
 * A single Runnable carries many unrelated one-shot jobs: kind picks a branch of run, which casts
 * target and payload to the types that branch needs and performs one action, such as unbinding a
 * service, announcing a piece to peers, completing a future from a callable or loading peer
 * locations. Instances hold nothing beyond those three final fields, and the work happens on
 * whichever thread calls run. A kind paired with the wrong classes throws ClassCastException when
 * run.
 */
package com.dalmeria.cattorrent.dispatch;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.util.concurrent.ListenableFuture;
import com.dalmeria.cattorrent.download.PeerManager;
import com.dalmeria.cattorrent.tracker.PeerConnectionHandler;
import com.dalmeria.cattorrent.peer.PeerConnectionManager;
import com.dalmeria.cattorrent.event.NewPieceEvent;
import com.dalmeria.cattorrent.activity.OnBackPressedDispatcher;
import com.dalmeria.cattorrent.activity.LoadTask;
import com.dalmeria.cattorrent.provider.ResultRegistrar;
import com.dalmeria.cattorrent.provider.ValueProvider;
import com.dalmeria.cattorrent.api.CustomTabsIntentBuilder;
import com.dalmeria.cattorrent.components.LazySet;
import com.dalmeria.cattorrent.components.ProviderHolder;
import com.dalmeria.cattorrent.dialogs.TorrentListFragment;
import com.dalmeria.cattorrent.details.PeersFragment;
import com.dalmeria.cattorrent.torrentinfo.TorrentInfoFragment;
import com.dalmeria.cattorrent.torrentinfo.FreeSpaceUpdater;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.cattorrent.executors.ThreadConfig;
import com.dalmeria.cattorrent.executors.ResultFuture;
import com.dalmeria.cattorrent.futures.CallbackFuture;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.net.HostResolver;
import com.dalmeria.cattorrent.cache.PeerHostCache;
import com.dalmeria.cattorrent.actions.ActionDispatcher;
import com.dalmeria.cattorrent.actions.GuardedRunnable;
import com.dalmeria.cattorrent.reporting.AnalyticsSession;
import com.dalmeria.cattorrent.reporting.CustomKeyManager;
import com.dalmeria.cattorrent.fonts.TypefaceHolder;
import com.dalmeria.cattorrent.messages.ResultMessage;
import com.dalmeria.cattorrent.scheduling.TransportRuntime;
import com.dalmeria.cattorrent.transport.ScheduledEvent;
import com.dalmeria.cattorrent.priority.Priority;
import com.dalmeria.cattorrent.startup.LatchTask;
import com.dalmeria.cattorrent.controller.FutureController;
import com.dalmeria.piratecat.App;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;

/**
 * Universal runnable task dispatcher
 */
public final class TaskDispatcher implements Runnable {

    /**
     * Selects the branch in run; fixed for the life of the instance.
     */
    public final int kind;
    /**
     * Meaning depends on kind; for most kinds target is the object acted on and payload its
     * argument.
     */
    public final Object target, payload;

    public TaskDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * keyCount is not stored; the controller and future are kept for kind 18, which hands the
     * future to trackFuture.
     */
    public TaskDispatcher(FutureController controller, int keyCount, ListenableFuture child) {
        this.kind = 18;
        this.target = controller;
        this.payload = child;
    }

    /**
     * Under the LazySet's lock a provider is queued while resolved is still null; once resolved
     * exists, its value is fetched right away and added, so get() runs with the lock held.
     */
    private void queueResult() {
        LazySet pendingValues = (LazySet) this.target;
        ValueProvider valueProvider = (ValueProvider) this.payload;
        synchronized (pendingValues) {
            if (pendingValues.resolved == null) {
                pendingValues.queued.add(valueProvider);
            } else {
                pendingValues.resolved.add(valueProvider.get());
            }
        }
    }

    @Override
    public final void run() {
        final Object payload = this.payload;
        // Any kind not listed below, including values above 18 or negative, falls to default and
        // is treated as a FutureController plus ResultMessage.
        switch (this.kind) {
            case 0:
                Main main = (Main) this.target;
                ServiceConnection serviceConnection = (ServiceConnection) payload;
                main.getClass();
                // A connection that is not registered makes unbindService throw
                // IllegalArgumentException, which is logged as a warning instead of propagating.
                try {
                    main.unbindService(serviceConnection);
                    return;
                } catch (IllegalArgumentException e) {
                    Log.w("Main", "Service not registered", e);
                    return;
                }
            case 1:
                PeerManager manager = (PeerManager) this.target;
                NewPieceEvent event = (NewPieceEvent) payload;
                PeerConnectionManager pool = manager.pool;
                final int pieceIndex = event.index;
                // The pool's read lock is held for the whole loop and released in finally, even if
                // a sendHave throws; for piece 7, every connected peer gets sendHave(7).
                Lock lock = pool.readLock;
                lock.lock();
                try {
                    for (final PeerConnectionHandler peerConnectionHandler : (Iterable<PeerConnectionHandler>) pool.connectedPeers.values()) {
                        peerConnectionHandler.sendHave(pieceIndex);
                    }
                    return;
                } finally {
                    lock.unlock();
                }
            case 2:
                ActionDispatcher actionDispatcher = (ActionDispatcher) this.target;
                OnBackPressedDispatcher backPressedDispatcher = (OnBackPressedDispatcher) payload;
                // Queues a LoadTask built from the back-press dispatcher and this action
                // dispatcher on the action dispatcher's handler instead of running it here.
                actionDispatcher.handler.enqueue(new LoadTask(backPressedDispatcher, actionDispatcher));
                return;
            case 3:
                ProviderHolder providerHolder = (ProviderHolder) this.target;
                ValueProvider valueProvider = (ValueProvider) payload;
                // The UNSET check runs before the lock is taken, and a second provide() throws.
                // The registrar is swapped for null and the provider stored together under the
                // lock, then register is called after the lock is released.
                if (providerHolder.provider != ProviderHolder.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ResultRegistrar resultRegistrar;
                synchronized (providerHolder) {
                    resultRegistrar = providerHolder.registrar;
                    providerHolder.registrar = null;
                    providerHolder.provider = valueProvider;
                }
                resultRegistrar.register(valueProvider);
                return;
            case 4:
                queueResult();
                return;
            case 5:
                TorrentListFragment listFragment = (TorrentListFragment) this.target;
                TorrentService torrentService = (TorrentService) payload;
                // Skipped while the fragment is detached or its options menu has not been created.
                if (!listFragment.isAdded() || listFragment.optionsMenu == null) {
                    return;
                }
                listFragment.updateMenuItems(torrentService);
                return;
            case 6:
                ThreadConfig threadConfig = (ThreadConfig) this.target;
                Runnable runnable = (Runnable) payload;
                // Priority and, when set, the StrictMode policy are applied to the current thread
                // before the runnable runs and stay in effect after it returns; a null policy
                // leaves the thread's policy as it was.
                android.os.Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 7:
                Callable callable = (Callable) this.target;
                // The future is taken from the wrapper's target; the callable's value completes
                // it, any Exception becomes its failure, and an Error is not caught here.
                CallbackFuture callbackFuture = (ResultFuture) ((MultiRoleWrapper) payload).target;
                try {
                    callbackFuture.set(callable.call());
                    return;
                } catch (Exception e2) {
                    callbackFuture.setException(e2);
                    return;
                }
            case 8:
                TorrentInfoFragment torrentInfoFragment = (TorrentInfoFragment) this.target;
                HierarchicalUri hierarchicalUri = (HierarchicalUri) payload;
                // getFreeSpaceForVolume runs on the calling thread. Only the result is posted to
                // freeSpaceView, so the view is touched on its own thread.
                torrentInfoFragment.freeSpaceView.post(new FreeSpaceUpdater(torrentInfoFragment, ((App) torrentInfoFragment.requireActivity().getApplication()).fileStorage.getFreeSpaceForVolume(hierarchicalUri)));
                return;
            case 9:
                PeersFragment peersFragment = (PeersFragment) this.target;
                List list = (List) payload;
                // A detached fragment drops the list; otherwise the adapter gets it and redraws.
                if (peersFragment.isAdded()) {
                    peersFragment.adapter.setPeers(list);
                    peersFragment.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 10:
                PeerHostCache hostCache = (PeerHostCache) this.target;
                ArrayList addresses = (ArrayList) payload;
                HostResolver hostResolver = hostCache.resolver;
                try {
                    // A line that does not split into exactly two comma fields, such as one with
                    // three, is skipped. An address that cannot be resolved throws
                    // UnknownHostException, an IOException, which ends the loop; locations stored
                    // before it stay in the resolver.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(PeerHostCache.openConnection(addresses).getInputStream()));
                    try {
                        // Each line is "address,location"
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            String[] split = readLine.split(",");
                            if (split.length == 2) {
                                hostResolver.putLocation(InetAddress.getByName(split[0]), split[1]);
                            }
                        }
                        bufferedReader.close();
                        Log.i("PeerAdapterCache", hostResolver.toString());
                        return;
                    } catch (Throwable e) {
                        try {
                            bufferedReader.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                        throw e;
                    }
                } catch (IOException e) {
                    // Any IOException from opening, reading or resolving is only logged.
                    Log.e("PeerAdapter", "Error getting geoIPs", e);
                    return;
                }
            case 11:
                GuardedRunnable guardedRunnable = (GuardedRunnable) this.target;
                Runnable runnable2 = (Runnable) payload;
                guardedRunnable.getClass();
                // release runs in finally, so it happens even when the runnable throws.
                try {
                    runnable2.run();
                    return;
                } finally {
                    guardedRunnable.release();
                }
            case 12:
                ((TypefaceHolder) this.target).setTypeface((Typeface) payload);
                return;
            case 13:
                IndeterminateCheckBox indeterminateCheckBox = (IndeterminateCheckBox) this.target;
                View view = (View) payload;
                Rect rect = new Rect();
                indeterminateCheckBox.getHitRect(rect);
                // The checkbox's hit rectangle is widened by 100 pixels to the right and installed
                // as a TouchDelegate on the payload view, so touches there up to 100 pixels past
                // the checkbox's right edge go to the checkbox.
                rect.right += 100;
                view.setTouchDelegate(new TouchDelegate(rect, indeterminateCheckBox));
                return;
            case 14:
                ((CustomKeyManager) this.target).setAttribute((String) payload, Boolean.FALSE);
                return;
            case 15:
                AnalyticsSession analyticsSession = (AnalyticsSession) this.target;
                String value = (String) payload;
                CustomKeyManager customKeyManager = analyticsSession.keyManager;
                customKeyManager.getClass();
                try {
                    ((CustomTabsIntentBuilder) customKeyManager.delegate.keyStore).tryAcquire("torrent", value);
                    return;
                } catch (IllegalArgumentException e4) {
                    Context context = customKeyManager.context;
                    if (context == null || (context.getApplicationInfo().flags & 2) == 0) {
                        Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
                        return;
                    }
                    throw e4;
                }
            case 16:
                LatchTask latchTask = (LatchTask) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) payload;
                try {
                    ScheduledEvent withPriority = ((ScheduledEvent) latchTask.contextHolder.scheduled).withPriority(Priority.HIGHEST);
                    // Any failure while rescheduling at Priority.HIGHEST is swallowed, so the
                    // latch is counted down on every path and a waiting thread is released.
                    TransportRuntime.getInstance().scheduler.schedule(withPriority, 1);
                } catch (Exception unused) {
                }
                countDownLatch.countDown();
                return;
            case 17:
                JobService jobService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) payload;
                // false tells the system the job needs no rescheduling.
                jobService.jobFinished(jobParameters, false);
                return;
            case 18:
                ((FutureController) this.target).trackFuture((ListenableFuture) payload);
                return;
            default:
                ((FutureController) this.target).handleMessage((ResultMessage) payload);
                return;
        }
    }
}
