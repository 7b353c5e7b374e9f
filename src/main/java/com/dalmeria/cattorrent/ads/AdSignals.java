/*
 * Packs many unrelated callback roles into one class: an integer type fixed at construction and an
 * untyped payload decide what each instance is for. Each method casts payload to the object it
 * expects, such as an event factory for the log methods, a MediaCodec for the codec calls, an
 * output writer for writeMessage or a session for replaceCurrent, so a method called on an
 * instance built for another role fails at that cast. runTask, consume, writeOfflinePing and
 * onFailure switch on type to pick a branch. Each log method builds one event, puts string fields
 * into it and sends it. Several paths read flags from ClientSettings.instance at call time.
 */
package com.dalmeria.cattorrent.ads;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.internal.ads.zzcar;
import com.google.android.gms.internal.ads.zzegf;
import com.google.android.gms.internal.ads.zzfkt;
import com.google.common.util.concurrent.ListenableFuture;

import com.dalmeria.cattorrent.admodel.AdFormat;
import com.dalmeria.cattorrent.client.AdInfo;
import com.dalmeria.cattorrent.client.ClientSettings;
import com.dalmeria.cattorrent.logging.Logger;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

public final class AdSignals implements AdLoader, AdCallback, Resettable, Lifecycle, Sink, Releasable, Requestable, Loadable, Listener, com.dalmeria.cattorrent.callbacks.Callback, Resolver, Parser, Emitter, Holder {
    /**
     * Selects the role, set once by a constructor; runTask, consume, writeOfflinePing and
     * onFailure branch on it, and the dedicated constructors fix it at 15, 18, 19 (through
     * wrapKeyData), 22 or 25.
     */
    public final int type;
    /**
     * Role-specific object, not final because loadAd overwrites it with the result it builds; its
     * runtime class must match the cast in whichever method is called.
     */
    public Object payload;

    /**
     * Only types 20 and 24 get a payload here: 20 a false AtomicBoolean, 24 the result of
     * Sets.ofArray over the values 1 and 5. Every other type leaves payload null, so methods that
     * cast and use it will fail until it is set.
     */
    public AdSignals(final int type) {
        this.type = type;
        switch (type) {
            case 20:
                this.payload = new AtomicBoolean(false);
                return;
            case 24:
                this.payload = Sets.ofArray(new Object[]{1, 5}, 2);
                return;
            default:
                return;
        }
    }

    /**
     * Stores value as payload without inspecting it; wrapKeyData uses this form with type 19.
     */
    public AdSignals(final int type, final Object value) {
        this.type = type;
        this.payload = value;
    }

    public AdSignals(final int type, final Object payload, final Object value) {
        this.type = type;
        this.payload = value;
    }

    /**
     * Type 22 links the writer back to this instance through its owner field, so that writeMessage
     * can pass this instance to the schema while the schema writes through the same writer. A null
     * writer throws NullPointerException with the message output before payload is set.
     */
    public AdSignals(final OutputWriter payload) {
        this.type = 22;
        final Charset utf8 = Encoding.UTF8;
        if (payload != null) {
            this.payload = payload;
            payload.owner = this;
            return;
        }
        throw new NullPointerException("output");
    }

    public AdSignals(final Source source, final Object payload, final long n) {
        this.type = 25;
        this.payload = payload;
    }

    /**
     * Builds the type 15 dependency graph: arguments are wrapped in Refs (name, view and activity
     * through wrapNullable, so those three may be null), providers are built from the shared
     * wiring provider and executor, and three Dispatchers are assembled from overlapping provider
     * lists. The same provider instances appear in several lists, so any state they hold is shared
     * across dispatchers. A cached Sequencer over all of this becomes the payload.
     */
    public AdSignals(final Params paramsBuilder, final Wiring wiring, final Context context, final View view, final Activity activity, final String name, final HashMap map, final ComponentHost componentHost, final Meta meta) {
        this.type = 15;
        final Ref metaRef = Ref.wrap(meta);
        final Ref nameRef = Ref.wrapNullable(name);
        final Ref hostRef = Ref.wrap(componentHost);
        // wiring.provider and paramsBuilder.executorRef are read again before each group below;
        // nothing in this constructor changes them, so every group receives the same references.
        final CachedRef provider = (CachedRef)wiring.provider;
        final Ref sourceRef = (Ref)paramsBuilder.sourceRef;
        final CachedRef executorRef = (CachedRef)paramsBuilder.executorRef;
        // The leading number tells the three SignalProvider instances apart (0, 1, 2); the second
        // also takes optionsRef where the other two take sourceRef.
        final SignalProvider signalProvider = new SignalProvider(0, provider, executorRef, hostRef, sourceRef);
        final AdProvider adProvider = new AdProvider(hostRef, provider, executorRef, 2);
        final Ref mapRef = Ref.wrap(map);
        final CachedRef provider2 = (CachedRef)wiring.provider;
        final CachedRef executorRef2 = (CachedRef)paramsBuilder.executorRef;
        final ConfigProvider configProvider = new ConfigProvider(hostRef, provider2, mapRef, executorRef2);
        final Ref optionsRef = (Ref)paramsBuilder.optionsRef;
        final SignalProvider signalProvider2 = new SignalProvider(1, provider2, executorRef2, hostRef, optionsRef);
        final ViewProvider viewProvider = new ViewProvider(hostRef, provider2, metaRef, mapRef, executorRef2, 1);
        final AdProvider adProvider2 = new AdProvider(hostRef, provider2, executorRef2, 3);
        final Ref contextRef = Ref.wrap(context);
        final CachedRef provider3 = (CachedRef)wiring.provider;
        final CachedRef executorRef3 = (CachedRef)paramsBuilder.executorRef;
        final ServerProvider serverProvider = new ServerProvider(hostRef, provider3, metaRef, contextRef, mapRef, executorRef3);
        final Ref sourceRef2 = (Ref)paramsBuilder.sourceRef;
        final Ref optionsRef2 = (Ref)paramsBuilder.optionsRef;
        final ClockProvider clockProvider = new ClockProvider(hostRef, provider3, mapRef, sourceRef2, metaRef, optionsRef2, executorRef3);
        final SignalProvider signalProvider3 = new SignalProvider(2, provider3, executorRef3, hostRef, sourceRef2);
        final TimeProvider timeProvider = new TimeProvider(hostRef, provider3, mapRef, sourceRef2, executorRef3);
        // This second ConfigProvider is built without the wiring provider, unlike the first one
        // above.
        final ConfigProvider configProvider2 = new ConfigProvider(hostRef, mapRef, optionsRef2, executorRef3);
        final int defaultSize = Dispatcher.DEFAULT_SIZE;
        // First dispatcher list: eleven providers, including both ConfigProviders; entries are
        // added in the order the Dispatcher receives them, and the shared empty list is passed as
        // its second argument.
        final List list = new ArrayList<>(11);
        final List emptyList = Collections.EMPTY_LIST;
        list.add(signalProvider);
        list.add(adProvider);
        list.add(configProvider);
        list.add(signalProvider2);
        list.add(viewProvider);
        list.add(adProvider2);
        list.add(serverProvider);
        list.add(clockProvider);
        list.add(signalProvider3);
        list.add(timeProvider);
        list.add(configProvider2);
        final Dispatcher dispatcher = new Dispatcher(list, emptyList);
        final Ref viewRef = Ref.wrapNullable(view);
        final Ref activityRef = Ref.wrapNullable(activity);
        final CachedRef provider4 = (CachedRef)wiring.provider;
        final CachedRef executorRef4 = (CachedRef)paramsBuilder.executorRef;
        final ViewProvider viewProvider2 = new ViewProvider(hostRef, provider4, viewRef, activityRef, executorRef4, 0);
        // The one CachedRef made here is passed to both ActivityProvider instances, so they share
        // it.
        final CachedRef typedProvider = CachedRef.of(new TypedProvider(contextRef, 7));
        final ActivityProvider activityProvider = new ActivityProvider(hostRef, provider4, typedProvider, viewRef, executorRef4);
        // Second list, eleven entries: drops both ConfigProviders and inserts viewProvider2 and
        // activityProvider right after signalProvider2.
        final List list2 = new ArrayList<>(11);
        final List emptyList2 = Collections.EMPTY_LIST;
        list2.add(signalProvider);
        list2.add(adProvider);
        list2.add(signalProvider2);
        list2.add(viewProvider2);
        list2.add(activityProvider);
        list2.add(viewProvider);
        list2.add(adProvider2);
        list2.add(serverProvider);
        list2.add(clockProvider);
        list2.add(signalProvider3);
        list2.add(timeProvider);
        final Dispatcher dispatcher2 = new Dispatcher(list2, emptyList2);
        final CachedRef provider5 = (CachedRef)wiring.provider;
        final CachedRef executorRef5 = (CachedRef)paramsBuilder.executorRef;
        final ActivityProvider activityProvider2 = new ActivityProvider(hostRef, provider5, mapRef, typedProvider, executorRef5);
        // Third list, twelve entries: the second list's order plus activityProvider2 at the end.
        final List list3 = new ArrayList<>(12);
        final List emptyList3 = Collections.EMPTY_LIST;
        list3.add(signalProvider);
        list3.add(adProvider);
        list3.add(signalProvider2);
        list3.add(viewProvider2);
        list3.add(activityProvider);
        list3.add(viewProvider);
        list3.add(adProvider2);
        list3.add(serverProvider);
        list3.add(clockProvider);
        list3.add(signalProvider3);
        list3.add(timeProvider);
        list3.add(activityProvider2);
        final Dispatcher dispatcher3 = new Dispatcher(list3, emptyList3);
        final CachedRef timerRef = (CachedRef)paramsBuilder.timerRef;
        final CachedRef loggerRef = (CachedRef)paramsBuilder.loggerRef;
        final CachedRef provider6 = (CachedRef)wiring.provider;
        final CachedRef executorRef6 = (CachedRef)paramsBuilder.executorRef;
        this.payload = CachedRef.of(new Sequencer(timerRef, loggerRef, provider6, metaRef, nameRef, hostRef, dispatcher, dispatcher2, dispatcher3, executorRef6));
    }

    /**
     * Type 18 keeps a regex Matcher; getClass() acts as a null check, so a null matcher throws
     * NullPointerException before payload is assigned.
     */
    public AdSignals(final Matcher matcher) {
        this.type = 18;
        matcher.getClass();
        this.payload = matcher;
    }

    /**
     * Builds a type 19 instance whose payload is a new KeyData made from the pool.
     */
    public static AdSignals wrapKeyData(final Pool from) {
        return new AdSignals(19, new KeyData(24, from));
    }

    private final void onIgnoredFailure(final Throwable t) {
    }

    private final void onIgnoredEvent() {
    }

    /**
     * Runs the SplitStrategy in payload over the input, passing this instance as well, and copies
     * each piece, cast to String, into a new list that is returned as an unmodifiable view; input
     * yielding no pieces returns an empty list. A null input throws NullPointerException at
     * getClass() before any splitting.
     */
    public List findAll(final CharSequence charSequence) {
        charSequence.getClass();
        final SplitStrategy strategy = (SplitStrategy)this.payload;
        final ArrayList<String> list = new ArrayList<String>();
        final SplitIterator iterator = (SplitIterator)strategy.split(this, charSequence);
        while (iterator.hasNext()) {
            list.add((String)iterator.next());
        }
        return DesugarCollections.unmodifiableList(list);
    }

    /**
     * Sends one poll_ad event. Apart from gqi every field is written unconditionally, so adUnit
     * must be non-null; a timestamp of 1500 is sent as the string "1500" under ppla_ts.
     */
    public void logPollAd(final long timestamp, final int maxAds, final int cacheSize, String queryId, final AdUnit adUnit, final String version) {
        final EventBuilder newEvent = ((EventFactory)this.payload).newEvent();
        newEvent.put("ppla_ts", Long.toString(timestamp));
        newEvent.put("ad_format", adUnit.getFormat());
        newEvent.put("ad_unit_id", adUnit.unitId);
        newEvent.put("pid", adUnit.pid);
        newEvent.put("max_ads", Integer.toString(maxAds));
        newEvent.put("cache_size", Integer.toString(cacheSize));
        newEvent.put("action", "poll_ad");
        if (queryId != null) {
            newEvent.put("gqi", queryId);
        }
        newEvent.put("pv", version);
        newEvent.send();
    }

    /**
     * Writes a nested message as tag, then the size from computeSize, then the body, which the
     * schema writes back through this instance. The size is written before the body, so
     * computeSize must equal what writeTo actually emits or a reader will be misaligned.
     */
    public void writeMessage(final int fieldNumber, final Object o, final Schema schema) throws IOException {
        final OutputWriter outputWriter = (OutputWriter)this.payload;
        final Message message = (Message)o;
        outputWriter.writeTag(fieldNumber, 2);
        outputWriter.writeLength(message.computeSize(schema));
        schema.writeTo(message, this);
    }

    /**
     * Every field is written unconditionally, and pv is fixed at 2 here, while other log methods
     * take it as an argument. The format name is lower-cased with Locale.ENGLISH, so an enum
     * constant named FOO is sent as foo on any device locale.
     */
    public void logAdRequest(final String action, final long timestamp, final String pid, final String adUnitId, final AdFormat adFormat, final int maxAds, final int cacheSize, final int k) {
        final EventBuilder newEvent = ((EventFactory)this.payload).newEvent();
        newEvent.put("action", action);
        newEvent.put("pat", Long.toString(timestamp));
        newEvent.put("ad_format", adFormat.name().toLowerCase(Locale.ENGLISH));
        newEvent.put("max_ads", Integer.toString(maxAds));
        newEvent.put("cache_size", Integer.toString(cacheSize));
        newEvent.put("pas", Integer.toString(k));
        newEvent.put("pv", "2");
        newEvent.put("ad_unit_id", adUnitId);
        newEvent.put("pid", pid);
        newEvent.send();
    }

    /**
     * The timestamp's key comes from the caller. A negative maxAds or cacheSize means the field is
     * left out, while 0 is still sent. A null adUnit omits all three unit fields.
     */
    public void logAdEvent(final String action, final String timestampKey, final long timestamp, final int maxAds, final int cacheSize, final String queryId, final AdUnit adUnit, final String version) {
        final EventBuilder newEvent = ((EventFactory)this.payload).newEvent();
        newEvent.put(timestampKey, Long.toString(timestamp));
        if (adUnit != null) {
            newEvent.put("ad_unit_id", adUnit.unitId);
            newEvent.put("ad_format", adUnit.getFormat());
            newEvent.put("pid", adUnit.pid);
        }
        newEvent.put("action", action);
        if (queryId != null) {
            newEvent.put("gqi", queryId);
        }
        if (maxAds >= 0) {
            newEvent.put("max_ads", Integer.toString(maxAds));
        }
        if (cacheSize >= 0) {
            newEvent.put("cache_size", Integer.toString(cacheSize));
        }
        newEvent.put("pv", version);
        newEvent.send();
    }

    /**
     * Unlike logAdRequest, adFormat may be null and is then omitted, and nptr goes out only for
     * positive k: k of 0 or -1 leaves it out, while 3 sends "3". tpcnt and mpl come from l and m
     * unconditionally, even when they are zero or negative.
     */
    public void logAdLoad(final String action, final long timestamp, final String pid, final String adUnitId, final AdFormat adFormat, final int maxAds, final int cacheSize, final int k, final int l, final int m) {
        final EventBuilder newEvent = ((EventFactory)this.payload).newEvent();
        newEvent.put("action", action);
        newEvent.put("pat", Long.toString(timestamp));
        newEvent.put("pid", pid);
        newEvent.put("ad_unit_id", adUnitId);
        newEvent.put("max_ads", Integer.toString(maxAds));
        newEvent.put("cache_size", Integer.toString(cacheSize));
        newEvent.put("tpcnt", Integer.toString(l));
        newEvent.put("mpl", Integer.toString(m));
        if (adFormat != null) {
            newEvent.put("ad_format", adFormat.name().toLowerCase(Locale.ENGLISH));
        }
        if (k > 0) {
            newEvent.put("nptr", Integer.toString(k));
        }
        newEvent.send();
    }

    /**
     * Reads three flags at call time, collects signal entries either one per key from the cacher's
     * signal map or in one combined cacher call, and returns an AllOfFuture over them whose
     * completion task runs on the request's executor with a SignalPayload made from the list, a
     * size Bundle and a token status string. The future is returned without waiting for the
     * signals.
     */
    @Override
    public ListenableFuture buildSignalsFuture() {
        final SignalRequest request = (SignalRequest)this.payload;
        Flag flag = Flags.lowercaseSlotId;
        final ClientSettings settings = ClientSettings.instance;
        String slotId;
        // With the flag on, the slot ID is lower-cased with Locale.ROOT before the cacher lookups
        // below, so slot IDs differing only in case map to the same key regardless of device
        // locale.
        if ((Boolean)settings.flagValues.get(flag)) {
            slotId = request.settings.slotId.toLowerCase(Locale.ROOT);
        }
        else {
            slotId = request.settings.slotId;
        }
        flag = Flags.copySignalSizes;
        Bundle realTimeSignalSizes;
        if ((Boolean)settings.flagValues.get(flag)) {
            final Cache cache = request.cache;
            // The cache's size is read while holding the cache's own lock and used only as the
            // Bundle's initial capacity; with the flag off, the Bundle starts at its default
            // capacity.
            synchronized (cache) {
                realTimeSignalSizes = new Bundle(cache.size);
            }
        }
        else {
            realTimeSignalSizes = new Bundle();
        }
        flag = Flags.reportTokenStatus;
        String s;
        // Token status is EMPTY when the stored value is empty or has no signature, otherwise
        // VALID or INVALID from isValid(); with the flag off an empty string is passed instead.
        if ((Boolean)settings.flagValues.get(flag)) {
            final Status t = com.dalmeria.cattorrent.services.ServiceLocator.INSTANCE.storage.getStore().getStatus();
            if (!TextUtils.isEmpty(t.value) && t.signature != null) {
                if (t.isValid()) {
                    s = "VALID";
                }
                else {
                    s = "INVALID";
                }
            }
            else {
                s = "EMPTY";
            }
        }
        else {
            s = "";
        }
        final ArrayList list = new ArrayList();
        flag = Flags.combinedSignals;
        // With combinedSignals off, one signal is created per map entry, given the extras Bundle
        // stored under that key when request extras exist and null otherwise; the cacher's
        // defaults are appended after. With it on, the cacher returns the whole set in one call.
        if (!(Boolean)settings.flagValues.get(flag)) {
            final Cacher cacher = request.cacher;
            for (final Map.Entry entry : (Iterable<Map.Entry>) (EntrySetView) cacher.getSignalMap(request.key, slotId).entrySet()) {
                final String key = (String)entry.getKey();
                final List values = (List)entry.getValue();
                final Bundle extras = request.settings.request.extras;
                list.add(request.createSignal(key, values, extras != null ? extras.getBundle(key) : null, true, true));
            }
            request.appendSignals(list, cacher.getDefaults());
        }
        else {
            request.appendSignals(list, request.cacher.getSignals(request.key, slotId));
        }
        // The AllOfFuture is built from signals while the list itself goes into SignalPayload.
        final ReadOnlyList signals = ReadOnlyList.copyOf(list);
        final SignalPayload signalPayload = new SignalPayload(list, realTimeSignalSizes, s);
        final TaskExecutor executor = request.executor;
        final AllOfFuture future = new AllOfFuture(signals, true, false);
        future.task = new CompletionTask(future, signalPayload, executor);
        future.init();
        return future;
    }

    /**
     * Any Throwable from the delegate, including runtime exceptions and errors, is wrapped in
     * zzfkt, so callers handle only the one exception type declared here.
     */
    @Override
    public AdInfo fetchAdInfo() throws zzfkt {
        try {
            return ((Wrapper)this.payload).delegate.getAdInfo();
        }
        catch (final Throwable t) {
            throw new zzfkt(t);
        }
    }

    /**
     * The cast to Handle makes a payload of another class fail here rather than later in the
     * caller.
     */
    @Override
    public Object getHolder() {
        final int state = Initializer.state;
        return (Handle)this.payload;
    }

    /**
     * Type 1 runs the task in payload and attaches failure logging under the name persistFlags on
     * the background executor, by a callback runner or by FutureLogging depending on a flag. Type
     * 5 clears the current session. Every other type does nothing.
     */
    @Override
    public void runTask() {
        switch (this.type) {
            case 1: {
                final ListenableFuture future = ((Task)this.payload).run();
                final Flag flag = Flags.persistWithCallback;
                if ((Boolean)ClientSettings.instance.flagValues.get(flag)) {
                    final LoggingCallback callback = new LoggingCallback("persistFlags", 6);
                    final BackgroundExecutor executor = ExecutorPool.background;
                    future.addListener(new FutureCallbackRunner(0, future, callback), executor);
                }
                else {
                    FutureLogging.logOnFailure(future, "persistFlags", ExecutorPool.background);
                }
                return;
            }
            case 5: {
                final Session session = (Session)this.payload;
                // Clearing under the session's monitor pairs with replaceCurrent, which reads and
                // replaces current under the same lock.
                synchronized (session) {
                    session.current = null;
                    return;
                }
            }
            default:
                return;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public AdState getState() {
        return (AdState)this.payload;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The interface takes the timestamp before the size, while MediaCodec takes offset, size, then
     * timestamp; the offset is fixed at 0, so input data must start at the beginning of the
     * buffer.
     */
    @Override
    public void queueInput(final int index, final long presentationTimeUs, final int size, final int flags) {
        ((MediaCodec)this.payload).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    /**
     * Starts the manager's request at most once. Under manager.lock only states 1 and 3 are
     * accepted: state 1 moves to 3, records the request ID, begins the tracker and queues a
     * SignalTask on the pending future; a later call finds started set and gets the same future
     * back. Any other state gets a future already failed with zzegf(2).
     */
    @Override
    public ListenableFuture startSignalRequest(final zzcar zzcar) {
        final SignalManager manager = (SignalManager)((SignalHost)this.payload).manager;
        final String requestId = zzcar.F;
        FailedFuture failed;
        synchronized (manager.lock) {
            final int state = manager.state;
            if (state == 1 || state == 3) {
                if (manager.started) {
                    return manager.future;
                }
                // state and started are set before the lock is released, so a concurrent second
                // call takes the early return instead of scheduling another task.
                manager.state = 3;
                manager.started = true;
                manager.requestId = requestId;
                manager.tracker.begin();
                final PendingFuture future = manager.future;
                final SignalTask task = new SignalTask(manager, 0);
                final BackgroundExecutor executor = ExecutorPool.background;
                future.listeners.add(task, executor);
                return future;
            }
            failed = FutureUtils.immediateFailed(new zzegf(2));
        }
        return failed;
    }

    @Override
    public void onSetup(final boolean b, final Context context, final SetupOptions options) {
    }

    @Override
    public AdLoadTask resolve(final AdRequestKey key) {
        return ((AdResolver)this.payload).resolve(key);
    }

    /**
     * Under the session lock, the new session inherits the previous tracker's state when both
     * sessions have trackers, the previous session's channel is sent a Notice, and then the new
     * session becomes current and is activated. With no previous session only the last two steps
     * run. The argument must be an ActiveAdSession or the cast throws.
     */
    @Override
    public void replaceCurrent(final AdSession adSession) {
        final Session session = (Session)this.payload;
        final ActiveAdSession active = (ActiveAdSession)adSession;
        synchronized (session) {
            final AdSession previous = session.current;
            if (previous != null) {
                final SessionTracker tracker = active.tracker;
                if (tracker != null) {
                    final SessionTracker previousTracker = previous.tracker;
                    if (previousTracker != null) {
                        tracker.restore(previousTracker.state.get());
                    }
                }
                final EventChannel channel = session.current.channel;
                // getClass() throws NullPointerException on a null channel before anything is
                // sent.
                channel.getClass();
                channel.send(new Notice(null, 2));
            }
            session.current = active;
            active.activate();
        }
    }

    @Override
    public void setParams(final Bundle bundle) {
        ((MediaCodec)this.payload).setParameters(bundle);
    }

    @Override
    public Object getOutput() {
        return (AdResult)this.payload;
    }

    /**
     * Delegates with a null result; loadAd replaces payload with the result it builds anyway.
     */
    @Override
    public ListenableFuture requestAd(final AdRequest adRequest, final Loadable loadable) {
        return this.loadAd(adRequest, loadable, null);
    }

    /**
     * As in queueInput, the offset is fixed at 0; the sample's CryptoInfo is handed to the codec
     * unchanged.
     */
    @Override
    public void queueSecureInput(final int index, final SampleInfo sampleInfo, final long presentationTimeUs, final int flags) {
        final MediaCodec.CryptoInfo cryptoInfo = sampleInfo.cryptoInfo;
        ((MediaCodec)this.payload).queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
    }

    /**
     * Type 10 attaches the binding's view to the given AdView; every other type treats the
     * argument as Startable and starts it, so it must implement that interface.
     */
    @Override
    public void consume(final Object o) {
        switch (this.type) {
            case 10: {
                final AdView view = (AdView)o;
                final ViewBinding binding = (ViewBinding)this.payload;
                final ViewHost host = (ViewHost)binding.host;
                view.attach(binding.view);
                return;
            }
            default:
                ((Startable)o).start();
                return;
        }
    }

    /**
     * Sends no cache_size or gqi, and adUnit must be non-null since its format, unit ID and pid
     * are read unconditionally.
     */
    public void logPreloadStart(final int maxAds, final long timestamp, final AdUnit adUnit, final String version) {
        final EventBuilder newEvent = ((EventFactory)this.payload).newEvent();
        newEvent.put("action", "start_preload");
        newEvent.put("sp_ts", Long.toString(timestamp));
        newEvent.put("ad_format", adUnit.getFormat());
        newEvent.put("ad_unit_id", adUnit.unitId);
        newEvent.put("pid", adUnit.pid);
        newEvent.put("max_ads", Integer.toString(maxAds));
        newEvent.put("pv", version);
        newEvent.send();
    }

    /**
     * Type 2 applies the PingStore in payload to the given database and logs any Exception rather
     * than rethrowing it. Other types serialize the PingEvent and append it to the pending batch.
     */
    @Override
    public void writeOfflinePing(final Object o) {
        switch (this.type) {
            case 2: {
                final SQLiteDatabase database = (SQLiteDatabase)o;
                try {
                    ((PingStore)this.payload).apply(database);
                }
                catch (final Exception ex) {
                    Logger.error("Error executing function on offline buffered ping database: ".concat(String.valueOf(ex.getMessage())));
                }
                return;
            }
            default: {
                final StoreBase store = ((PingWriter)this.payload).store;
                final PingEvent event = (PingEvent)o;
                final PingDatabase database = (PingDatabase)store;
                // Serializing and appending happen while holding database.lock, so concurrent
                // writers add whole entries one at a time to the shared builder.
                synchronized (database.lock) {
                    final BufferBase builder = database.builder;
                    final String entry = event.serialize();
                    builder.ensureMutable();
                    ((PingBatch)builder.instance).addEntry(entry);
                    return;
                }
            }
        }
    }

    /**
     * Looks up three named security providers in a fixed order, skipping any not installed, and
     * returns the first instance the EngineFactory in payload creates successfully. If none is
     * installed the cause passed on is null; if all fail it is the first provider's exception.
     */
    @Override
    public Object getProviderInstance(final String algorithm) throws GeneralSecurityException {
        final List<Object> list = new ArrayList<Object>();
        final String[] array = { "GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt" };
        for (int i = 0; i < 3; ++i) {
            final Provider provider = Security.getProvider(array[i]);
            if (provider != null) {
                list.add(provider);
            }
        }
        // Try each installed provider in order and keep the first failure as the cause
        Exception ex = null;
        for (final Object entry : list) {
            final Provider provider2 = (Provider)entry;
            try {
                return ((EngineFactory)this.payload).create(algorithm, provider2);
            }
            catch (final Exception ex2) {
                if (ex == null) {
                    ex = ex2;
                }
            }
        }
        throw new GeneralSecurityException("No good Provider found.", ex);
    }

    /**
     * Resolves a task for the request key through the given Loadable, gives it a fresh
     * OutputHolder, builds the result and stores it as payload, then chains the components' load
     * through ChainStep and maps the outcome with ResultMapper, both on the direct executor.
     * payload is replaced before loading starts, so getOutput returns the new result while the
     * returned future is still pending.
     */
    public ListenableFuture loadAd(final AdRequest adRequest, final Loadable loadable, final AdResult result) {
        final AdLoadTask task = loadable.resolve((AdRequestKey)adRequest.key);
        final OutputHolder output = new OutputHolder();
        switch (task.kind) {
            case 0:
                task.output = output;
                break;
            default:
                task.output = output;
                break;
        }
        final AdResult loaded = (AdResult)task.build();
        this.payload = loaded;
        final AdComponents components = loaded.components();
        final ResultHolder holder = new ResultHolder();
        final FluentChain chain = FluentChain.from(components.load());
        final ChainStep step = new ChainStep(12, holder, components);
        final DirectExecutor executor = DirectExecutor.INSTANCE;
        return FutureUtils.map(FutureUtils.chain(chain, step, executor), new ResultMapper(7, holder), executor);
    }

    /**
     * Only type 2 logs the failure's message; every other type ignores it.
     */
    @Override
    public void onFailure(final Throwable t) {
        switch (this.type) {
            case 2:
                Logger.error("Failed to get offline buffered ping database: ".concat(String.valueOf(t.getMessage())));
                return;
            default:
                return;
        }
    }

    /**
     * Adds one field per map key in EnumMap key order, named from the lower-cased format plus
     * _count: a key FOO mapped to 3 adds foo_count with "3". Each value must be a non-null
     * Integer, since intValue() is called on it.
     */
    public void logPreloadCounts(final EnumMap enumMap, final long timestamp) {
        final EventBuilder newEvent = ((EventFactory)this.payload).newEvent();
        newEvent.put("action", "start_preload");
        newEvent.put("sp_ts", Long.toString(timestamp));
        newEvent.put("pv", "1");
        for (final AdFormat adFormat : (Set<AdFormat>) enumMap.keySet()) {
            final String formatName = String.valueOf(adFormat.name().toLowerCase(Locale.ENGLISH));
            final String count = Integer.toString(((Integer)enumMap.get(adFormat)).intValue());
            newEvent.put(formatName.concat("_count"), count);
        }
        newEvent.send();
    }

    /**
     * Catching InterruptedException cleared the thread's interrupt flag, so it is set again before
     * the error is passed to the reporter with the fixed values 2025 and -1L.
     */
    @Override
    public void reportError(final Exception ex) {
        final Wiring wiring = (Wiring)this.payload;
        if (ex instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }
        ((ErrorReporter)wiring.reporter).report(2025, -1L, ex);
    }

    /**
     * plaay_ts is sent only when n2 is non-null, and gqi only when queryId is non-null.
     */
    public void logAdAvailable(final int maxAds, final int cacheSize, final long n, final Long n2, final String queryId, final AdUnit adUnit, final String version) {
        // Unlike logAdEvent, max_ads and cache_size are sent even when negative.
        final EventBuilder newEvent = ((EventFactory)this.payload).newEvent();
        newEvent.put("plaac_ts", Long.toString(n));
        newEvent.put("max_ads", Integer.toString(maxAds));
        newEvent.put("cache_size", Integer.toString(cacheSize));
        newEvent.put("action", "is_ad_available");
        if (adUnit != null) {
            newEvent.put("ad_unit_id", adUnit.unitId);
            newEvent.put("pid", adUnit.pid);
            newEvent.put("ad_format", adUnit.getFormat());
        }
        if (n2 != null) {
            newEvent.put("plaay_ts", Long.toString(n2.longValue()));
        }
        if (queryId != null) {
            newEvent.put("gqi", queryId);
        }
        newEvent.put("pv", version);
        newEvent.send();
    }
}
