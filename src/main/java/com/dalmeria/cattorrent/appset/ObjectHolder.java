/*
 * Packs three untyped fields whose meaning is fixed by the constructor that filled them, with tag
 * recording that choice; each method casts the fields to the types its own layout needs. The
 * layouts cover styled-attribute lookup, storing and fetching the app set ID, building transport
 * contexts and scheduling their upload jobs, per-key and per-feature byte records, parallel sorted
 * lists, lifecycle event posting, torrent list callbacks and rate-limited telemetry. get builds
 * the holder that scheduleUpload reads, and setBackendName fills the field that
 * buildTransportContext checks. Calling a method on a holder built for another layout ends in
 * ClassCastException or NullPointerException.
 */
package com.dalmeria.cattorrent.appset;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.dalmeria.cattorrent.adapters.SerialExecutor;
import com.dalmeria.cattorrent.ads.BinderProxy;
import com.dalmeria.cattorrent.api.ApiOptions;
import com.dalmeria.cattorrent.appcompat.StateHolder;
import com.dalmeria.cattorrent.appsetbase.AppSetBridge;
import com.dalmeria.cattorrent.callbacks.InstanceFactory;
import com.dalmeria.cattorrent.config.AppMeasurement;
import com.dalmeria.cattorrent.config.ConfigListener;
import com.dalmeria.cattorrent.config.EventLogger;
import com.dalmeria.cattorrent.core.CacheEntry;
import com.dalmeria.cattorrent.core.ChecksumMerger;
import com.dalmeria.cattorrent.core.EventData;
import com.dalmeria.cattorrent.core.EventEntry;
import com.dalmeria.cattorrent.core.HashEntry;
import com.dalmeria.cattorrent.core.ListenerRegistry;
import com.dalmeria.cattorrent.core.ParcelUtil;
import com.dalmeria.cattorrent.core.RequestParams;
import com.dalmeria.cattorrent.core.ServiceHolder;
import com.dalmeria.cattorrent.core.ServiceRequest;
import com.dalmeria.cattorrent.core.ServiceStub;
import com.dalmeria.cattorrent.counters.RateCounter;
import com.dalmeria.cattorrent.dialogs.TorrentListFragment;
import com.dalmeria.cattorrent.events.EventCallback;
import com.dalmeria.cattorrent.fonts.TypefaceLoader;
import com.dalmeria.cattorrent.format.AppCompatResources;
import com.dalmeria.cattorrent.lifecycle.LifecycleEvent;
import com.dalmeria.cattorrent.lifecycle.LifecycleOwner;
import com.dalmeria.cattorrent.lifecycle.PostedRunnable;
import com.dalmeria.cattorrent.dialogs2.RemoveCallback;
import com.dalmeria.cattorrent.logging.AppLogger;
import com.dalmeria.cattorrent.mapping.PriorityMapper;
import com.dalmeria.cattorrent.measurement.MeasurementTask;
import com.dalmeria.cattorrent.metadata.MetadataParser;
import com.dalmeria.cattorrent.priority.Priority;
import com.dalmeria.cattorrent.providers.ContextProvider;
import com.dalmeria.cattorrent.remote.ClientCallback;
import com.dalmeria.cattorrent.remote.ValueSupplier;
import com.dalmeria.cattorrent.torrentlist.TorrentRow;
import com.dalmeria.cattorrent.runnables.TaskRunnable;
import com.dalmeria.cattorrent.scheduling.ConfigValue;
import com.dalmeria.cattorrent.scheduling.Constraint;
import com.dalmeria.cattorrent.scheduling.SchedulerConfig;
import com.dalmeria.cattorrent.service.ApiKey;
import com.dalmeria.cattorrent.sources.ConfigSource;
import com.dalmeria.cattorrent.store.EventQueue;
import com.dalmeria.cattorrent.store.EventStore;
import com.dalmeria.cattorrent.tasks.Task;
import com.dalmeria.cattorrent.tasks.ResultCallback;
import com.dalmeria.cattorrent.tasks.SessionHolder;
import com.dalmeria.cattorrent.tasks.TaskExecutors;
import com.dalmeria.cattorrent.telemetry.TelemetryClient;
import com.dalmeria.cattorrent.transport.ScheduledEvent;
import com.dalmeria.cattorrent.widget.DrawableCache;
import com.dalmeria.cattorrent.widget.FontCallback;

import j$.util.concurrent.ConcurrentHashMap;
import j$.util.concurrent.ConcurrentMap$_EL;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.Adler32;

public class ObjectHolder implements AppSetBridge, RemoveCallback, EventCallback, ValueSupplier, ConfigSource, ConfigListener {

    /**
     * What primary, secondary and tertiary hold depends entirely on the constructor used; the
     * Context constructor, for example, puts a Context, a scheduled executor and a plain executor
     * in them.
     */
    public Object primary;

    public Object secondary;

    public Object tertiary;
    /**
     * Set by every constructor; among the methods only clone reads it, to pick a deep copy for tag
     * 14.
     */
    public final int tag;

    public static ObjectHolder sharedInstance;
    public static ObjectHolder defaultInstance;
    public static ObjectHolder globalInstance;

    /**
     * Leaves all three fields null; the boolean is ignored.
     */
    public ObjectHolder(int type, boolean ignored) {
        tag = type;
    }

    /**
     * Parameter order is tertiary, primary, secondary, unlike the overload below; Java picks this
     * one whenever the third argument's static type is Serializable, such as a String, so the
     * first two arguments then land in different fields.
     */
    public ObjectHolder(Object tertiary, Object primary, Serializable secondary, int type) {
        tag = type;
        this.tertiary = tertiary;
        this.primary = primary;
        this.secondary = secondary;
    }

    public ObjectHolder(Object primary, Object secondary, Object tertiary, int type) {
        tag = type;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Tag 16 prepares the flag and the two concurrent maps recordEvent uses, tag 19 two immutable
     * empty lists that reject add, and tag 14 two blank cache entries plus a list; any other tag
     * gets three ArrayLists, the shape insertSorted expects.
     */
    public ObjectHolder(int type) {
        tag = type;
        switch (type) {
            case 16:
                primary = new AtomicBoolean(false);
                new ConcurrentHashMap();
                secondary = new ConcurrentHashMap();
                tertiary = new ConcurrentHashMap();
                new ConcurrentHashMap();
                return;
            case 19:
                secondary = Collections.EMPTY_LIST;
                primary =  Collections.EMPTY_LIST;
                return;
            case 14:
                primary = new CacheEntry("", 0L, null);
                secondary = new CacheEntry("", 0L, null);
                tertiary = new ArrayList();
                return;

        }
        primary = new ArrayList();
        secondary = new ArrayList();
        tertiary = new ArrayList();
    }

    /**
     * Tag 0 layout: secondary runs a MeasurementTask at once and then every 86400 seconds, one
     * day, on its own thread, while tertiary is the single worker that getAppSetId submits to.
     */
    public ObjectHolder(Context context) {
        tag = 0;
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) (
                secondary = Executors.newSingleThreadScheduledExecutor());
        tertiary = Executors.newSingleThreadExecutor();
        primary = context;
        scheduledExecutorService.scheduleAtFixedRate(new MeasurementTask(3, this),
                0, 86400, TimeUnit.SECONDS);
    }

    /**
     * Tag 6: commands from executeOnWorker go through a SerialExecutor wrapping the given
     * executor, and secondary posts to the main thread.
     */
    public ObjectHolder(ExecutorService executorService) {
        tag = 6;
        secondary = new Handler(Looper.getMainLooper());
        tertiary = new ResultCallback(1, this);
        primary = new SerialExecutor(executorService);
    }

    public ObjectHolder(Context context, LocationManager locationManager) {
        tag = 5;
        tertiary = new StateHolder();
        primary = context;
        secondary = locationManager;
    }

    /**
     * Tag 10: the attribute getters read the TypedArray against this context until recycleArray is
     * called, after which the array must not be used.
     */
    public ObjectHolder(Context context, TypedArray typedArray) {
        tag = 10;
        primary = context;
        secondary = typedArray;
    }

    /**
     * Tag 20 for sendTelemetry; tertiary starts at -1, which sendTelemetry treats as time to send.
     */
    public ObjectHolder(Context context, AppMeasurement appMeasurement) {
        tag = 20;
        tertiary = new AtomicLong(-1L);
        ApiKey apiKey = new ApiKey("measurement:api");
        secondary = new TelemetryClient(context, TelemetryClient.TELEMETRY_API, apiKey, ApiOptions.DEFAULT);
        primary = appMeasurement;
    }

    /**
     * Tag 13: new Handler() binds to the calling thread's Looper and throws if that thread has
     * none, so this must be built on a looper thread.
     */
    public ObjectHolder(LifecycleOwner lifecycleOwner) {
        tag = 13;
        primary = new androidx.lifecycle.LifecycleRegistry(lifecycleOwner);
        secondary = new Handler();
    }

    /**
     * Tag 14: secondary is a clone of the given entry and tertiary an empty list of further
     * entries.
     */
    public ObjectHolder(CacheEntry cacheEntry) {
        tag = 14;
        primary = cacheEntry;
        secondary = cacheEntry.clone();
        tertiary = new ArrayList();
    }

    /**
     * Forwards to the EventLogger in tertiary, with primary as a String and secondary as a list,
     * always passing true; the tag argument is not forwarded.
     */
    @Override
    public void dispatchLog(String tag, int code, Throwable cause, byte[] extrasBytes,
                            Map extraHeaders) {
        ((EventLogger) tertiary).log(true, code, cause, extrasBytes, (String) primary,
                (ArrayList) secondary, extraHeaders);
    }

    public static ObjectHolder obtain(Context context, AttributeSet attrs, int[] styleable) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable);
        return new ObjectHolder(context, typedArray);
    }

    /**
     * defStyleRes is passed as 0, so only defStyleAttr supplies defaults.
     */
    public static ObjectHolder obtain(Context context, AttributeSet attrs, int[] styleable,
                                      int defStyleAttr) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0);
        return new ObjectHolder(context, typedArray);
    }

    public static final SharedPreferences getPreferences(Context context) {
        // Mode 0 is MODE_PRIVATE.
        return context.getSharedPreferences("app_set_id_storage", 0);
    }

    public static final void storeLastUsedTime(Context context) throws AppSetException {
        SharedPreferences sharedPreferences = getPreferences(context);
        long currentTimeMillis = System.currentTimeMillis();
        // commit writes synchronously and returns false on failure, which is logged with the
        // package name and rethrown as AppSetException; an empty package name logs the message
        // alone.
        if (!sharedPreferences.edit().putLong("app_set_id_last_used_time", currentTimeMillis)
                .commit()) {
            String packageName = String.valueOf(context.getPackageName());
            String errorMetaData = "Failed to store app set ID last used time for App ";
            Log.e("AppSet", packageName.length() != 0 ? errorMetaData.concat(packageName) :
                    new String(errorMetaData));
            throw new AppSetException("Failed to store the app set ID last used time.");
        }
    }

    @Override
    public void accept(Object client, Object completion) {
        SessionHolder sessionHolder = (SessionHolder) completion;

        BinderProxy stub = (ServiceStub) ((ServiceHolder) client).getService();
        ServiceRequest request = new ServiceRequest(
                (RequestParams) primary,
                (ClientCallback) tertiary);

        String packageName = (String) secondary;
        Parcel parcel = stub.obtainParcel();
        parcel.writeString(packageName);
        ParcelUtil.writeBinder(parcel, request);
        stub.transact(parcel, 28);
    }

    @Override
    public Task getAppSetId() {
        SessionHolder sessionHolder = new SessionHolder();
        ((ExecutorService) tertiary).execute(new TaskRunnable(2, this, sessionHolder));
        return sessionHolder.task;
    }

    /**
     * backendName and priority are required and extras may be null; with both required fields
     * missing the message is "Missing required properties: backendName priority".
     */
    public ScheduledEvent buildTransportContext() {
        String missing = "";
        if (primary == null) {
            missing = missing + " backendName";
        }
        if (tertiary == null) {
            missing = missing + " priority";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        } else {
            return new ScheduledEvent(
                    (String) primary,
                    (byte[]) secondary,
                    (Priority) tertiary);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Tag 14 copies deeply: the copy's primary is a clone of this primary, its secondary a
        // clone of that clone made by the constructor, and each tertiary entry is cloned; other
        // tags defer to Object.clone.
        switch (tag) {
            case 14: {
                ObjectHolder holder = new ObjectHolder(((CacheEntry) primary).clone());

                for (CacheEntry t : (ArrayList<CacheEntry>) tertiary) {
                    ((ArrayList<CacheEntry>) holder.tertiary).add(t.clone());
                }
                return holder;
            }
        }
        return super.clone();
    }

    public void executeOnWorker(Runnable command) {
        ((SerialExecutor) primary).execute(command);
    }

    /**
     * Prefers loading the resource id through MetadataParser, and falls back to the TypedArray's
     * own list when the attribute is absent, the id is 0 or the loader returns null.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray typedArray = (TypedArray) secondary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList list = MetadataParser.loadColorStateList((Context) primary, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }

        return typedArray.getColorStateList(index);
    }

    /**
     * Works like getColorStateList but loads through AppCompatResources, with no fallback once a
     * non-zero id is found.
     */
    public Drawable getDrawable(int index) {
        TypedArray typedArray = (TypedArray) secondary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return AppCompatResources.getDrawable((Context) primary, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Returns null unless the attribute holds a non-zero resource id; the load runs while holding
     * the shared DrawableCache lock.
     */
    public Drawable getCachedDrawable(int index) {
        TypedArray typedArray = (TypedArray) secondary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                DrawableCache drawableCache = DrawableCache.getInstance();
                Context context = (Context) primary;

                synchronized (drawableCache) {
                    return drawableCache.resources.loadDrawable(context, resourceId, true);
                }
            }
        }

        return null;
    }

    @Override
    public Object get() {
        // primary and secondary are ContextProviders and tertiary an InstanceFactory; each is
        // asked for its value on every call.
        Context context = (Context) ((ContextProvider) primary).get();
        EventStore eventStore = (EventStore) ((ContextProvider) secondary).get();
        SchedulerConfig uploadScheduler = (SchedulerConfig) ((InstanceFactory) tertiary).get();
        // Builds a new tag 18 holder on each call, with the field layout that scheduleUpload
        // expects: Context, EventStore, SchedulerConfig.
        return new ObjectHolder(context, eventStore, uploadScheduler, 18);
    }

    @Override
    public void onRemoved() {
        TorrentListFragment fragment = (TorrentListFragment) tertiary;
        int position = fragment.adapter.getPosition((TorrentRow) primary);

        if (position != -1 && ((String) secondary).equals(((TorrentRow) fragment.adapter.getItem(position)).info.infoHash)) {
            fragment.adapter.remove(position);
        }
    }

    @Override
    public void onCancelled() {
        TorrentRow row = (TorrentRow) primary;
        TorrentListFragment fragment = (TorrentListFragment) tertiary;
        int position = fragment.adapter.getPosition(row);

        if (position != -1) {
            fragment.fastAdapter.notifyItemChanged(position, 1, null);
        }
    }

    public Typeface getFont(int index, int style, FontCallback fontCallback) {
        // Returns null for a missing font id or a restricted context; tertiary holds one
        // TypedValue that is created on first use and reused by later calls.
        int fontResId = ((TypedArray) secondary).getResourceId(index, 0);
        if (fontResId != 0) {
            if ((TypedValue) tertiary == null) {
                tertiary = new TypedValue();
            }

            Context context = (Context) primary;
            TypedValue value = (TypedValue) tertiary;
            ThreadLocal typedValueCache = TypefaceLoader.TYPED_VALUE_CACHE;

            return context.isRestricted()
                    ? null
                    : TypefaceLoader.loadTypeface(context, fontResId, value, style, fontCallback, true, false);
        }
        return null;
    }

    public void postAtFront(LifecycleEvent lifecycleEvent) {

        PostedRunnable postedRunnable = (PostedRunnable) tertiary;
        if (postedRunnable != null) {
            postedRunnable.run();
        }
        tertiary = new PostedRunnable(
                (androidx.lifecycle.LifecycleRegistry) primary,
                lifecycleEvent);

        ((Handler) secondary).postAtFrontOfQueue((PostedRunnable) tertiary);

    }

    /**
     * After this, the TypedArray in secondary must not be read again by the attribute getters.
     */
    public void recycleArray() {
        ((TypedArray) secondary).recycle();
    }

    /**
     * Tag 18 layout from get: primary is the Context, secondary the EventStore and tertiary the
     * SchedulerConfig. Schedules a JobInfoSchedulerService job for the event's context, keyed by a
     * checksum so that repeated calls for the same context share one job id.
     */
    public void scheduleUpload(ScheduledEvent scheduledEvent, int attemptNumber, boolean force) {
        SchedulerConfig uploadScheduler = (SchedulerConfig) tertiary;
        Context context = (Context) primary;
        ComponentName componentName = new ComponentName(context, JobInfoSchedulerService.class);

        JobScheduler scheduler = (JobScheduler) context.getSystemService("jobscheduler");
        // The job id is a checksum of the package name, backend, priority and extras
        Adler32 adler32 = new Adler32();
        adler32.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
        adler32.update(scheduledEvent.backendName.getBytes(Charset.forName("UTF-8")));
        // The priority goes in as four big-endian bytes, ByteBuffer's default order.
        adler32.update(ByteBuffer.allocate(4)
                .putInt(PriorityMapper.toInt(scheduledEvent.priority)).array());
        byte[] extras = scheduledEvent.extras;
        if (extras != null) {
            adler32.update(extras);
        }

        // Adler32 yields an unsigned 32-bit value; the int cast keeps its bits, so values above
        // Integer.MAX_VALUE become negative ids.
        int jobId = (int) adler32.getValue();
        // Unless forced, a pending job with the same id and an attempt number at least as high
        // makes this call do nothing. A lower pending attempt breaks out and gets overwritten,
        // since schedule replaces a job with the same id. Jobs lacking the extra read as attempt
        // 0.
        if (!force) {
            for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
                int pendingAttempt = jobInfo.getExtras().getInt("attemptNumber");
                if (jobInfo.getId() == jobId) {
                    if (pendingAttempt >= attemptNumber) {
                        AppLogger.logDebug("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", scheduledEvent);
                        return;
                    }
                    break;
                }
            }
        }

        EventStore eventStore = (EventStore) secondary;
        String backendName = scheduledEvent.backendName;
        Priority priority = scheduledEvent.priority;

        // Reads the next allowed request time for this backend and priority, where no row means 0;
        // the cursor is closed in finally even if reading throws.
        Cursor cursor = ((EventQueue) eventStore).getDatabase().rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?", new String[]{backendName, String.valueOf(PriorityMapper.toInt(priority))});

        long nextRequestMs;
        try {
            if (cursor.moveToNext()) {
                nextRequestMs = cursor.getLong(0);
            } else {
                nextRequestMs = 0L;
            }

        } finally {
            cursor.close();
        }


        JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName)
                .setMinimumLatency(uploadScheduler.getScheduleDelay(scheduledEvent.priority, nextRequestMs, attemptNumber));
        // A priority missing from configs makes this throw NullPointerException.
        Set<Constraint> set = ((ConfigValue) uploadScheduler.configs.get(scheduledEvent.priority)).constraints;
        if (set.contains(Constraint.NETWORK_UNMETERED)) {
            // 2 is NETWORK_TYPE_UNMETERED and 1 NETWORK_TYPE_ANY, so every job needs some network.
            builder.setRequiredNetworkType(2);
        } else {
            builder.setRequiredNetworkType(1);
        }

        if (set.contains(Constraint.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }

        if (set.contains(Constraint.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }

        // Stores the attempt, the backend, the priority as an int and the extras as Base64 text,
        // the same values that went into the job id.
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putInt("attemptNumber", attemptNumber);
        persistableBundle.putString("backendName", scheduledEvent.backendName);
        persistableBundle.putInt("priority", PriorityMapper.toInt(scheduledEvent.priority));

        if (scheduledEvent.extras != null) {
            persistableBundle.putString("extras", Base64.encodeToString(scheduledEvent.extras, 0));
        }

        builder.setExtras(persistableBundle);

        Object[] args = new Object[5];
        args[0] = scheduledEvent;
        args[1] = jobId;
        // The delay is computed a second time here only for the log message.
        args[2] = uploadScheduler.getScheduleDelay(scheduledEvent.priority, nextRequestMs, attemptNumber);
        args[3] = Long.valueOf(nextRequestMs);
        args[4] = attemptNumber;

        String tag = AppLogger.getTag("JobInfoScheduler");
        // Level 3 is Log.DEBUG, so the message is formatted only when debug logging is on for the
        // tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d", args));
        }

        scheduler.schedule(builder.build());
    }

    /**
     * Rejects null up front, so buildTransportContext's missing-property check only sees a name
     * that was never set.
     */
    public void setBackendName(String backendName) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        primary = backendName;
    }

    /**
     * Tag 16 layout: primary is the one-time flag, secondary a map from key to latest bytes, and
     * tertiary a map from feature to an AtomicReference holding one HashEntry or a key-sorted
     * HashEntry array.
     */
    public void recordEvent(EventData data, Set<String> features, String key) {
        // getAndSet makes only the first call with non-empty features register the listener.
        if (!features.isEmpty() && !((AtomicBoolean) primary).getAndSet(true)) {
            // Double-checked creation of the shared registry; the new EventEntry is added at index
            // 0 so it comes before existing listeners.
            if (ListenerRegistry.instance == null) {
                synchronized (ListenerRegistry.class) {
                    if (ListenerRegistry.instance == null) {
                        ListenerRegistry.instance = new ListenerRegistry(0);
                    }
                }
            }

            ListenerRegistry registry = ListenerRegistry.instance;
            EventEntry entry = new EventEntry(15);
            ((CopyOnWriteArrayList<EventEntry>) registry.listeners).add(0, entry);
        }

        byte[] dataByteArray = data.toByteArray();
        ConcurrentHashMap<String, Object> concurrentHashMap = (ConcurrentHashMap<String, Object>) secondary;

        // API 24 and later merge through compute with ChecksumMerger; older versions use
        // putIfAbsent, then retry replace until the stored array equals the new one or the swap
        // succeeds.
        if (Build.VERSION.SDK_INT >= 24) {
            ConcurrentMap$_EL.compute(concurrentHashMap, key, new ChecksumMerger(dataByteArray));
        } else {
            byte[] existingChecksum = (byte[]) concurrentHashMap.putIfAbsent(key, dataByteArray);

            if (existingChecksum != null) {
                while (!Arrays.equals(existingChecksum, dataByteArray)) {
                    if (concurrentHashMap.replace(key, existingChecksum, dataByteArray)) {
                        break;
                    }

                    existingChecksum = (byte[]) concurrentHashMap.get(key);
                }
            }
        }

        // Each feature holds one entry or a sorted array of entries, swapped in without locking
        features:
        for (String feature : features) {
            ConcurrentHashMap<String, Object> featureSet = (ConcurrentHashMap<String, Object>) tertiary;
            // putIfAbsent returns null when the feature is new; the single-entry reference just
            // inserted is then enough, and the loop moves on.
            AtomicReference<Object> ref = (AtomicReference<Object>) featureSet.putIfAbsent(feature, new AtomicReference(new HashEntry(dataByteArray, key)));

            if (ref != null) {
                while (true) {
                    Object currentValue = ref.get();
                    Object newValue;

                    // A single entry with the same key is updated in place; a different key turns
                    // it into a two-element array ordered by key, so an existing "m" plus "c"
                    // gives [c, m].
                    if (currentValue instanceof HashEntry) {
                        HashEntry currentEntry = (HashEntry) currentValue;
                        if (key.equals(currentEntry.key)) {
                            currentEntry.update(dataByteArray);
                            break;
                        }

                        HashEntry newEntry = new HashEntry(dataByteArray, key);
                        if (key.compareTo(currentEntry.key) < 0) {
                            newValue = new HashEntry[]{newEntry, currentEntry};
                        } else {
                            newValue = new HashEntry[]{currentEntry, newEntry};
                        }
                    } else {
                        HashEntry[] sortedEntries = (HashEntry[]) currentValue;
                        // binarySearch compares each HashEntry against the String key, so
                        // HashEntry's compareTo must accept a String.
                        int insertIndex = Arrays.binarySearch(sortedEntries, key);

                        if (insertIndex >= 0) {
                            sortedEntries[insertIndex].update(dataByteArray);
                            break;
                        }

                        // Example: keys [a, c] and key "b" give -2, so newIndex 1, rightSize 1 and
                        // result [a, b, c].
                        int newIndex = ~insertIndex;
                        int newLength = sortedEntries.length + 1;
                        int rightSize = sortedEntries.length - newIndex;

                        // rightSize 0 means appending: keys [a, b] with "c" give -3, newIndex 2,
                        // and copyOf pads a null slot that is filled below.
                        if (rightSize == 0) {
                            newValue = Arrays.copyOf(sortedEntries, newLength);
                        } else {
                            newValue = new HashEntry[newLength];
                            System.arraycopy(sortedEntries, 0, newValue, 0, newIndex);
                            System.arraycopy(sortedEntries, newIndex, newValue, newIndex + 1, rightSize);
                        }
                        ((HashEntry[]) newValue)[newIndex] = new HashEntry(dataByteArray, key);
                    }

                    // A new array is always built, so readers never see a half-filled one. On a
                    // successful swap the next feature starts; once ref no longer holds
                    // currentValue, the outer loop recomputes from the new value.
                    do {
                        if (ref.compareAndSet(currentValue, newValue)) {
                            continue features;
                        }
                    } while (ref.get() == currentValue);
                }
            }
        }
    }


    /**
     * Keeps three parallel lists ordered by first, then by second. An item that ties on both goes
     * after the existing ones. Example: first [1, 3] with second [0, 5]; inserting first=3,
     * second=0 lands at index 1.
     */
    public void insertSorted(String key, double first, double second) {
        // primary holds the keys, tertiary the first values and secondary the second values; all
        // three must stay the same length, which the loop bound on primary assumes.
        List<Double> secondValues = (List<Double>) secondary;
        List<Double> firstValues = (List<Double>) tertiary;
        int i = 0;
        while (true) {
            ArrayList arrayList = (ArrayList) primary;
            if (i >= arrayList.size()) {
                break;
            }
            double firstValue = firstValues.get(i);
            double secondValue = secondValues.get(i);
            if (first < firstValue || (firstValue == first && second < secondValue)) {
                break;
            }
            i++;
        }
        ((ArrayList) primary).add(i, key);
        firstValues.add(i, Double.valueOf(first));
        secondValues.add(i, Double.valueOf(second));
    }

    /**
     * Tag 20 layout: primary is the AppMeasurement, secondary the TelemetryClient and tertiary the
     * last-report time. synchronized makes the time check and the request one step per holder; the
     * method itself only reads the timestamp and never writes it.
     */
    public synchronized void sendTelemetry(int statusCode, int latencyMillis, long startMillis,
                                           long endMillis) {
        AppMeasurement appMeasurement = (AppMeasurement) primary;
        // getClass on clock throws NullPointerException if clock is null, before any time is read.
        appMeasurement.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();

        // At most one telemetry report every 30 minutes
        if (((AtomicLong) tertiary).get() == -1L ||
                elapsedRealtime - ((AtomicLong) tertiary).get() > 1800000L) {

            List<MethodInvocation> invocations = Arrays.asList(new MethodInvocation(36301, statusCode, 0, startMillis, endMillis, null, null, 0, latencyMillis));
            Task task =
                    ((TelemetryClient) secondary).logTelemetry(new TelemetryData(0, invocations));
            // The RateCounter is registered on TaskExecutors.DEFAULT with this holder and the time
            // sampled before the request.
            RateCounter listener =
                    new RateCounter(this, elapsedRealtime, 9);
            task.getClass();
            task.addListener(TaskExecutors.DEFAULT, listener);
        }
    }
}
