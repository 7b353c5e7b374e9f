/*
 * Bundles several unrelated callbacks behind one class, with the kind field choosing what
 * resolveValue returns. Each static constant carries a kind from 12 to 29, and resolveValue
 * switches on it to read one flag through FlagReader or a flag holder; any other kind, including
 * the 4 set by the View constructor, gets the upload window interval. The other methods do not
 * read kind: parseSettings turns a settings JSON object into a SettingsResult, filter shortens
 * stack traces made of repeated cycles, wrapComponents rebuilds named components, and get, create
 * and createWithExtras hand out new objects on each call.
 */
package com.dalmeria.cattorrent.settings;

import android.os.Build;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import com.google.firebase.components.ComponentRegistrar;
import com.dalmeria.cattorrent.compat.WindowInsetsControllerImpl20;
import com.dalmeria.cattorrent.components.Component;
import com.dalmeria.cattorrent.components.ComponentWrapper;
import com.dalmeria.cattorrent.concurrent.ExecutorWrapper;
import com.dalmeria.cattorrent.config.ConfigHolder;
import com.dalmeria.cattorrent.config.FlagKeys;
import com.dalmeria.cattorrent.core.FirstBooleanFlagDefinitions;
import com.dalmeria.cattorrent.core.FirstBooleanFlagHolder;
import com.dalmeria.cattorrent.core.FirstBooleanFlags;
import com.dalmeria.cattorrent.core.FlagReader;
import com.dalmeria.cattorrent.core.FlagStore;
import com.dalmeria.cattorrent.core.SecondBooleanFlagDefinitions;
import com.dalmeria.cattorrent.core.SecondBooleanFlagHolder;
import com.dalmeria.cattorrent.core.SecondBooleanFlags;
import com.dalmeria.cattorrent.core.StringFlagDefinitions;
import com.dalmeria.cattorrent.core.StringFlagHolder;
import com.dalmeria.cattorrent.core.StringFlags;
import com.dalmeria.cattorrent.core.ThirdBooleanFlagDefinitions;
import com.dalmeria.cattorrent.core.ThirdBooleanFlagHolder;
import com.dalmeria.cattorrent.core.ThirdBooleanFlags;
import com.dalmeria.cattorrent.data.CurrentTimeProvider;
import com.dalmeria.cattorrent.extras.ViewModelExtras;
import com.dalmeria.cattorrent.features.FeatureFlags;
import com.dalmeria.cattorrent.model.DefaultViewModel;
import com.dalmeria.cattorrent.reporting.SettingsParser;
import com.dalmeria.cattorrent.reporting.SettingsResult;
import com.dalmeria.cattorrent.session.SessionSettings;
import com.dalmeria.cattorrent.source.ConfigSource;
import com.dalmeria.cattorrent.trace.StackTraceFilter;
import com.dalmeria.cattorrent.viewmodel.ViewModelFactory;
import com.dalmeria.cattorrent.viewmodel.ViewModelResult;
import com.dalmeria.cattorrent.widget.ViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigProvider implements ConfigSource, SettingsParser, StackTraceFilter, ViewModelFactory, ConfigHolder {
    public static final ConfigProvider BOOLEAN_ONE;
    public static final ConfigProvider BOOLEAN_TWO;
    public static final ConfigProvider BOOLEAN_THREE;
    public static final ConfigProvider CAMPAIGN_PARAMS;
    public static final ConfigProvider STRING_VALUE_A;
    public static final ConfigProvider STRING_VALUE_B;
    public static final ConfigProvider MAX_PUBLIC_EVENTS_PER_DAY;
    public static final ConfigProvider MAX_REALTIME_EVENTS_PER_DAY;
    public static final ConfigProvider UPLOAD_URL;
    public static final ConfigProvider SGTM_APPS_LIST;
    public static final ConfigProvider SGTM_RETRY_INTERVAL;
    public static final ConfigProvider SGTM_RETRY_MAX_WAIT;
    public static final ConfigProvider SGTM_BATCH_RETRY_MAX_WAIT;
    public static final ConfigProvider MAX_QUEUED_BATCHES;
    public static final ConfigProvider MIN_DELAY_AFTER_STARTUP;
    public static final ConfigProvider MIN_DELAY_AFTER_BACKGROUND;
    public static final ConfigProvider CONFIG_CACHE_TIME;
    public static final ConfigProvider UPLOAD_WINDOW_INTERVAL;
    /**
     * Selects the branch of resolveValue; only 12 to 28 have cases of their own.
     */
    public final int kind;

    static {
        // Each constant gets its own kind, so a constant and its switch label in resolveValue must
        // be changed together; UPLOAD_WINDOW_INTERVAL's 29 has no case and is served by default.
        BOOLEAN_ONE = new ConfigProvider(12);
        BOOLEAN_TWO = new ConfigProvider(13);
        BOOLEAN_THREE = new ConfigProvider(14);
        CAMPAIGN_PARAMS = new ConfigProvider(15);
        STRING_VALUE_A = new ConfigProvider(16);
        STRING_VALUE_B = new ConfigProvider(17);
        MAX_PUBLIC_EVENTS_PER_DAY = new ConfigProvider(18);
        MAX_REALTIME_EVENTS_PER_DAY = new ConfigProvider(19);
        UPLOAD_URL = new ConfigProvider(20);
        SGTM_APPS_LIST = new ConfigProvider(21);
        SGTM_RETRY_INTERVAL = new ConfigProvider(22);
        SGTM_RETRY_MAX_WAIT = new ConfigProvider(23);
        SGTM_BATCH_RETRY_MAX_WAIT = new ConfigProvider(24);
        MAX_QUEUED_BATCHES = new ConfigProvider(25);
        MIN_DELAY_AFTER_STARTUP = new ConfigProvider(26);
        MIN_DELAY_AFTER_BACKGROUND = new ConfigProvider(27);
        CONFIG_CACHE_TIME = new ConfigProvider(28);
        UPLOAD_WINDOW_INTERVAL = new ConfigProvider(29);
    }

    public ConfigProvider(int kind) {
        this.kind = kind;
    }

    /**
     * This always sets kind to 4, so resolveValue on such an instance returns the upload window
     * interval. On API 30 and later a ViewController is built for the view, and below that a
     * WindowInsetsControllerImpl20 is built instead.
     */
    public ConfigProvider(View view) {
        kind = 4;
        if (Build.VERSION.SDK_INT >= 30) {
            ViewController controller = new ViewController(view);
            controller.view = view;
        } else {
            new WindowInsetsControllerImpl20(view);
        }
    }

    /** Returns the index of the key, or of the closest smaller key when the key is absent. */
    public static final int indexOfKeyOrInsertion(SparseArray sparseArray, int key) {
        int indexOfKey = sparseArray.indexOfKey(key);
        // SparseArray.indexOfKey returns the bitwise complement of the insertion point when the
        // key is missing. Example with keys 10, 20, 30: key 25 gives ~2 = -3, ~(-3) - 1 = 1, the
        // index of 20; key 5 gives ~0, and 0 - 1 = -1, meaning no smaller key exists.
        return indexOfKey < 0 ? (~indexOfKey) - 1 : indexOfKey;
    }

    public static final boolean isMainThread() {
        // On a thread that never prepared a looper, myLooper() is null, which is not equal to the
        // main looper, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public Object resolveValue() {
        // Every case returns: a Boolean for 12 to 14, a String for 15 to 17, 20 and 21, an Integer
        // for 18, 19 and 25, and a Long for the rest, so callers must cast according to the kind
        // of constant they used.
        int i = kind;
        List list;
        FirstBooleanFlags firstFlags;
        switch (i) {
            case 12:
                firstFlags = (FirstBooleanFlags) FirstBooleanFlagHolder.INSTANCE.supplier.value;
                return new Boolean(((Boolean) FirstBooleanFlagDefinitions.FLAG.get()).booleanValue());
            case 13:
                SecondBooleanFlags secondFlags = (SecondBooleanFlags) SecondBooleanFlagHolder.INSTANCE.supplier.value;
                return new Boolean(((Boolean) SecondBooleanFlagDefinitions.FLAG.get()).booleanValue());
            case 14:
                ThirdBooleanFlags thirdFlags = (ThirdBooleanFlags) ThirdBooleanFlagHolder.INSTANCE.supplier.value;
                return new Boolean(((Boolean) ThirdBooleanFlagDefinitions.FLAG.get()).booleanValue());
            case 15:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return (String) FlagReader.FACTORY.stringFlag("measurement.gbraid_campaign.campaign_params_triggering_info_update", 4, "gclid,gbraid,gad_campaignid").get();
            case 16:
                list = FlagKeys.ALL;
                StringFlags stringFlags = (StringFlags) StringFlagHolder.INSTANCE.supplier.value;
                return (String) StringFlagDefinitions.FIRST_VALUE.get();
            case 17:
                list = FlagKeys.ALL;
                StringFlags otherStringFlags = (StringFlags) StringFlagHolder.INSTANCE.supplier.value;
                return (String) StringFlagDefinitions.SECOND_VALUE.get();
            case 18:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                // The flag is read as a Long and narrowed with an int cast, which keeps only the
                // low 32 bits if the configured value exceeds the int range; cases 19 and 25
                // narrow the same way.
                return Integer.valueOf((int) ((Long) FlagReader.FACTORY.longFlag(72, 50000L, "measurement.upload.max_public_events_per_day").get()).longValue());
            case 19:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return Integer.valueOf((int) ((Long) FlagReader.FACTORY.longFlag(74, 10L, "measurement.upload.max_realtime_events_per_day").get()).longValue());
            case 20:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return (String) FlagReader.FACTORY.stringFlag("measurement.upload.url", 78, "https://app-measurement.com/a").get();
            case 21:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return (String) FlagReader.FACTORY.stringFlag("measurement.sgtm.service_upload_apps_list", 44, "").get();
            case 22:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY.longFlag(51, 600000L, "measurement.sgtm.upload.retry_interval").get();
            case 23:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY.longFlag(52, 21600000L, "measurement.sgtm.upload.retry_max_wait").get();
            case 24:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY.longFlag(43, 21600000L, "measurement.sgtm.batch.retry_max_wait").get();
            case 25:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return Integer.valueOf((int) ((Long) FlagReader.FACTORY.longFlag(47, 5000L, "measurement.sgtm.upload.max_queued_batches").get()).longValue());
            case 26:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY.longFlag(50, 5000L, "measurement.sgtm.upload.min_delay_after_startup").get();
            case 27:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY.longFlag(48, 600000L, "measurement.sgtm.upload.min_delay_after_background").get();
            case 28:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY.longFlag(5, 86400000L, "measurement.config.cache_time").get();
            default:
                list = FlagKeys.ALL;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY.longFlag(79, 3600000L, "measurement.upload.window_interval").get();
        }
    }

    @Override
    public SettingsResult parseSettings(CurrentTimeProvider timeProvider, JSONObject json) throws JSONException {
        int maxCustomExceptionEvents;
        double rate;
        double base;
        int stepSeconds;
        SessionSettings sessionSettings;
        // Missing keys fall back to the defaults given to optInt and optDouble, so a JSON object
        // without cache_duration is treated as 3600 seconds.
        int settingsVersion = json.optInt("settings_version", 0);
        int cacheDurationSeconds = json.optInt("cache_duration", 3600);
        double uploadRatePerMinute = json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double backoffBase = json.optDouble("on_demand_backoff_base", 1.2d);
        int backoffStepSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60);
        // Both branches build the same SessionSettings with a fixed second argument of 11; without
        // a session object the empty JSONObject makes max_custom_exception_events the default 8.
        if (json.has("session")) {
            maxCustomExceptionEvents = json.getJSONObject("session").optInt("max_custom_exception_events", 8);
            rate = uploadRatePerMinute;
            base = backoffBase;
            stepSeconds = backoffStepSeconds;
            sessionSettings = new SessionSettings(maxCustomExceptionEvents, 11);
        } else {
            maxCustomExceptionEvents = new JSONObject().optInt("max_custom_exception_events", 8);
            rate = uploadRatePerMinute;
            base = backoffBase;
            stepSeconds = backoffStepSeconds;
            sessionSettings = new SessionSettings(maxCustomExceptionEvents, 11);
        }
        // Unlike the other keys, features is required: org.json's getJSONObject throws
        // JSONException when it is absent or not an object, so parsing fails instead of using
        // defaults.
        JSONObject features = json.getJSONObject("features");
        boolean collectReports = features.optBoolean("collect_reports", true);
        boolean collectAnrs = features.optBoolean("collect_anrs", false);
        boolean collectBuildIds = features.optBoolean("collect_build_ids", false);
        FeatureFlags featureFlags = new FeatureFlags(collectReports, collectAnrs, collectBuildIds);
        // An explicit expires_at wins; otherwise expiry is the wall clock plus cache_duration in
        // milliseconds, so 3600 seconds adds 3,600,000 ms. Multiplying by 1000L does the
        // arithmetic in long, so large durations do not overflow int.
        long expiresAt = json.has("expires_at") ? json.optLong("expires_at") : System.currentTimeMillis() + (cacheDurationSeconds * 1000L);
        return new SettingsResult(expiresAt, sessionSettings, featureFlags, rate, base, stepSeconds);
    }

    @Override
    public ViewModelResult create(Class cls) {
        // Every class gets a new DefaultViewModel; cls is not consulted.
        return new DefaultViewModel();
    }

    /** Collapses repeated runs of frames so that a run is kept at most 10 times in a row. */
    @Override
    public StackTraceElement[] filter(StackTraceElement[] trace) {
        // lastSeen maps a frame to the index where it was last met as a single frame or as the
        // start of a block; buffer never needs more than trace.length slots because each input
        // frame is copied at most once.
        HashMap lastSeen = new HashMap();
        StackTraceElement[] buffer = new StackTraceElement[trace.length];
        int count = 0;
        int repeats = 1;
        int index = 0;
        // Example with frames A B A B A B: A and B are appended singly; at index 2, A was last
        // seen at 0, so distance is 2, frames 0 and 1 equal frames 2 and 3, A B are copied,
        // repeats becomes 2 and index jumps to 4, where the same check matches again.
        while (index < trace.length) {
            StackTraceElement element = trace[index];
            Integer previous = (Integer) lastSeen.get(element);
            int next = -1;
            if (previous != null) {
                int previousIndex = previous.intValue();
                int distance = index - previousIndex;
                // The candidate block has to fit before the end of the trace; otherwise the
                // comparison would read past it, so the frame is treated as new.
                if (index + distance <= trace.length) {
                    boolean mismatch = false;
                    for (int offset = 0; offset < distance; offset++) {
                        if (!trace[previousIndex + offset].equals(trace[index + offset])) {
                            mismatch = true;
                            break;
                        }
                    }
                    if (!mismatch) {
                        int length = index - previous.intValue();
                        // Once ten copies have been made in a row, further matching blocks are
                        // still skipped over but no longer copied, which is where frames get
                        // dropped.
                        if (repeats < 10) {
                            System.arraycopy(trace, index, buffer, count, length);
                            count += length;
                            repeats++;
                        }
                        // next points at the block's last frame so that index = next + 1 lands
                        // just past it; only the block's first frame gets its position updated in
                        // lastSeen.
                        next = (length - 1) + index;
                    }
                }
            }
            // No repeat was found, so the single frame is kept and the run counter resets, and the
            // next repetition counts from 1 again.
            if (next < 0) {
                buffer[count] = trace[index];
                count++;
                repeats = 1;
                next = index;
            }
            lastSeen.put(element, Integer.valueOf(index));
            index = next + 1;
        }
        StackTraceElement[] result = new StackTraceElement[count];
        System.arraycopy(buffer, 0, result, 0, count);
        // When nothing was dropped the original array is returned rather than the copy, so callers
        // cannot count on getting a new array.
        return count < trace.length ? result : trace;
    }

    public List wrapComponents(ComponentRegistrar componentRegistrar) {
        // The registrar's order is kept. A component with a null name passes through unchanged; a
        // named one is rebuilt with its other fields copied, except that the sixth constructor
        // argument becomes a ComponentWrapper holding the name and the original component.
        ArrayList components = new ArrayList();
        for (Component component : (List<Component>) componentRegistrar.getComponents()) {
            String name = component.name;
            if (name != null) {
                ComponentWrapper componentWrapper = new ComponentWrapper(2, name, component);
                component = new Component(name, component.providedInterfaces, component.dependencies, component.instantiation, component.type, componentWrapper, component.publishedEvents);
            }
            components.add(component);
        }
        return components;
    }

    @Override
    public Object get() {
        // Each call starts a new single-thread executor, and nothing here keeps a reference to it,
        // so every call produces a separate executor that the caller holds.
        return new ExecutorWrapper(3, Executors.newSingleThreadExecutor());
    }

    @Override
    public ViewModelResult createWithExtras(Class cls, ViewModelExtras extras) {
        // The extras are ignored, so both creation paths give the same result.
        return create(cls);
    }
}
