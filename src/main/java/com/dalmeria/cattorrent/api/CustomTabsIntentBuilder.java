/*
 * Packs several unrelated jobs into one class whose four generic fields change meaning with the
 * constructor used. The jobs are building a Custom Tabs VIEW intent, batching key-value metadata
 * writes, creating track candidates for a selector, wrapping a stream output with cached subtitle
 * outputs, and caching one SharedPreferences string. Each method casts the fields to the types its
 * own constructor stored, so calling it on an instance from another constructor can fail with
 * ClassCastException or NullPointerException. The registration constructor only bundles values,
 * which PendingCall reads back through register.extras, intent, options and enabled.
 */
package com.dalmeria.cattorrent.api;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.common.Feature;
import com.google.android.gms.internal.ads.zzatg;
import com.dalmeria.cattorrent.ads.AdResponseInfo;
import com.dalmeria.cattorrent.ads.ArgChecks;
import com.dalmeria.cattorrent.ads.CollectionSizing;
import com.dalmeria.cattorrent.ads.MediaTrackGroup;
import com.dalmeria.cattorrent.ads.MediaTrackSelector;
import com.dalmeria.cattorrent.ads.ReadOnlyArrayList;
import com.dalmeria.cattorrent.ads.ReadOnlyList;
import com.dalmeria.cattorrent.ads.ReadOnlyListIterator;
import com.dalmeria.cattorrent.ads.SeekIndex;
import com.dalmeria.cattorrent.ads.SelectionParams;
import com.dalmeria.cattorrent.ads.StreamOutput;
import com.dalmeria.cattorrent.ads.SubtitleParserFactory;
import com.dalmeria.cattorrent.ads.SubtitleTrackOutput;
import com.dalmeria.cattorrent.ads.TrackCandidate;
import com.dalmeria.cattorrent.ads.TrackCapabilityCheck;
import com.dalmeria.cattorrent.ads.TrackInfoFactory;
import com.dalmeria.cattorrent.ads.TrackSink;
import com.dalmeria.cattorrent.compat.ActivityOptionsHelper;
import com.dalmeria.cattorrent.concurrency.WorkerGroup;
import com.dalmeria.cattorrent.config.PreferenceSource;
import com.dalmeria.cattorrent.customtabs.BackgroundInteractionHelper;
import com.dalmeria.cattorrent.customtabs.SessionCallbackBinder;
import com.dalmeria.cattorrent.locale.LocaleHelper;
import com.dalmeria.cattorrent.reporting.UserMetadataStore;
import com.dalmeria.cattorrent.settings.ConfigProvider;
import com.dalmeria.cattorrent.storage.KeysMap;
import com.dalmeria.cattorrent.support.CustomTabsSession;
import com.dalmeria.cattorrent.tasks.ActionRunnable;
import com.dalmeria.cattorrent.util.ChoreographerHolder;
import com.dalmeria.cattorrent.validation.Checks;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class CustomTabsIntentBuilder implements StreamOutput, TrackInfoFactory {

    /**
     * Its meaning depends on the role. It is the instant-apps flag for build, the flag handed to
     * every TrackCandidate, the "non-subtitle stream seen" flag for flushAll, the auto-resolve
     * flag for registrations, and the "preference already loaded" flag for getCachedString.
     */
    public boolean enabled;
    public final Object intent;
    public Object options;
    public Object extras;

    /**
     * Intent-builder role: starts a VIEW intent with instant apps enabled and no session, and
     * leaves extras null so build only creates ActivityOptions on API 34 and above.
     */
    public CustomTabsIntentBuilder() {
        this.intent = new Intent("android.intent.action.VIEW");
        this.options = new ConfigProvider(3);
        this.enabled = true;
    }
    public CustomTabsIntentBuilder(Context context, String str, ChoreographerHolder choreographer, boolean flag) {
        this.intent = context;
        this.options = str;
        this.extras = choreographer;
        this.enabled = flag;
    }
    /**
     * Stream role: subtitle outputs are cached per track id in the SparseArray, and enabled starts
     * false so flushAll marks nothing until a stream of another type is requested.
     */
    public CustomTabsIntentBuilder(StreamOutput output, SubtitleParserFactory parserFactory) {
        this.intent = output;
        this.options = parserFactory;
        this.extras = new SparseArray();
    }
    public CustomTabsIntentBuilder(zzatg adData) {
        this.enabled = false;
        this.intent = null;
        this.options = null;
        this.extras = adData;
    }

    /**
     * With a session, the intent is restricted to the session's browser package and carries its
     * binder under the SESSION key, so build keeps that binder instead of adding a null one.
     */
    public CustomTabsIntentBuilder(CustomTabsSession builder) {
        this.intent = new Intent("android.intent.action.VIEW");
        this.options = new ConfigProvider(3);
        this.enabled = true;
        if (builder != null) {
            Intent intent = (Intent) this.intent;
            intent.setPackage(((ComponentName) builder.componentName).getPackageName());

            SessionCallbackBinder sessionBinder = (SessionCallbackBinder) builder.sessionBinder;
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", sessionBinder);
            intent.putExtras(bundle);
        }
    }

    /**
     * Track-selection role: createChunks casts intent, options and extras back to selector,
     * parameters and the per-renderer support array, and passes flag to each candidate.
     */
    public CustomTabsIntentBuilder(MediaTrackSelector selector, SelectionParams params, boolean flag, int[] supports) {
        this.intent = selector;
        this.options = params;
        this.enabled = flag;
        this.extras = supports;
    }
    public CustomTabsIntentBuilder(Object obj, AdResponseInfo responseInfo) {
        this.enabled = false;
        this.intent = obj;
        this.options = responseInfo;
        this.extras = null;
    }

    /**
     * Registration bundle read by PendingCall: extras supplies the register call, intent the
     * ListenerHandle whose key indexes the connection's registrations, options the required
     * features, and enabled the auto-resolve answer.
     */
    public CustomTabsIntentBuilder(RegistrationMethods methods, ListenerHandle handle, Feature[] features, boolean autoResolve) {
        this.extras = methods;
        this.intent = handle;
        this.options = features;
        this.enabled = autoResolve;
    }
    /**
     * Preference role: the key must be non-empty, and enabled starts false so the first
     * getCachedString reads SharedPreferences.
     */
    public CustomTabsIntentBuilder(PreferenceSource preferences, String key) {
        this.extras = preferences;
        Checks.checkNotEmpty(key);
        this.intent = key;
    }

    /**
     * Metadata-store role: the KeysMap holds 8192 entries when large and 1024 otherwise. The mark
     * on the AtomicMarkableReference records unsaved changes, and the AtomicReference holds the
     * one pending write task.
     */
    public CustomTabsIntentBuilder(UserMetadataStore store, boolean large) {
        this.extras = store;
        this.options = new AtomicReference(null);
        this.enabled = large;
        this.intent = new AtomicMarkableReference(
            new KeysMap(large ? 8192 : 1024),
            false
            );
    }

    /**
     * Custom Tabs browsers identify the intent by the presence of the SESSION extra, so a null
     * binder is added when no session supplied one.
     */
    public ChoreographerHolder build() {
        Intent intent = (Intent) this.intent;
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(bundle);
        }

        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.enabled);

        ConfigProvider configProvider = (ConfigProvider) this.options;
        // getClass throws NullPointerException when options is null. The empty Bundle that follows
        // adds no extras.
        configProvider.getClass();
        intent.putExtras(new Bundle());

        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

        int version = Build.VERSION.SDK_INT;
        // On API 24 and above, the device language tags become an Accept-Language header. An
        // existing headers bundle is reused, and a caller-supplied Accept-Language is never
        // overwritten.
        if (version >= 24) {
            String languageTags = LocaleHelper.getLanguageTags();
            if (!TextUtils.isEmpty(languageTags)) {
                Bundle bundleExtra;
                if (intent.hasExtra("com.android.browser.headers")) {
                    bundleExtra = intent.getBundleExtra("com.android.browser.headers");
                }
                else {
                    bundleExtra = new Bundle();
                }
                if (!bundleExtra.containsKey("Accept-Language")) {
                    bundleExtra.putString("Accept-Language", languageTags);
                    intent.putExtra("com.android.browser.headers", bundleExtra);
                }
            }
        }

        // On API 34 and above, ActivityOptions are created lazily and shared with the API 36 step.
        // Background interaction there stays allowed unless the intent sets
        // DISABLE_BACKGROUND_INTERACTION to true.
        if (version >= 34) {
            if (this.extras == null) {
                this.extras = ActivityOptions.makeBasic();
            }
            ActivityOptionsHelper.prepare((ActivityOptions) this.extras);
        }

        if (version >= 36) {
            if (this.extras == null) {
                this.extras = ActivityOptions.makeBasic();
            }
            BackgroundInteractionHelper.apply((ActivityOptions) this.extras, !intent.getBooleanExtra("androidx.browser.customtabs.extra.DISABLE_BACKGROUND_INTERACTION", false));
        }
        ActivityOptions activityOptions = (ActivityOptions) this.extras;
        // The options bundle is null only when extras is still null, which with the builder
        // constructors means an SDK below 34.
        return new ChoreographerHolder(27, intent, activityOptions != null ? activityOptions.toBundle() : null);
    }

    /**
     * Runs under the instance lock: a KeysMap update that changes nothing returns false, and any
     * change sets the mark. Outside the lock, the write task is installed with compareAndSet and
     * submitted to the disk writer only by the thread that wins. For example, if two changes
     * arrive before the first task runs, the second thread's swap fails and it sees the slot
     * non-null, so it returns true without submitting again. If the slot reads empty after a
     * failed swap, the loop retries.
     */
    public boolean tryAcquire(String statsReceiver, String metric) {
        synchronized (this) {
            boolean changed = ((KeysMap) ((AtomicMarkableReference) this.intent).getReference()).update(statsReceiver, metric);
            if (!changed) {
                return false;
            }
            AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) this.intent;
            KeysMap keysMap = (KeysMap) atomicMarkableReference.getReference();
            atomicMarkableReference.set(keysMap, true);
        }
        ActionRunnable completeRunnable = new ActionRunnable(17, this);
        AtomicReference atomicReference = (AtomicReference) this.options;
        do {
            if (atomicReference.compareAndSet(null, completeRunnable)) {
                ((WorkerGroup) ((UserMetadataStore) this.extras).workers).diskWriter.submit(completeRunnable);
                return true;
            }
        } while (atomicReference.get() == null);
        return true;
    }

    @Override
    public ReadOnlyList createChunks(int rendererIndex, MediaTrackGroup trackGroup, int[] formatSupports) {
        MediaTrackSelector selector = (MediaTrackSelector) this.intent;
        SelectionParams params = (SelectionParams) this.options;
        TrackCapabilityCheck capabilityCheck = new TrackCapabilityCheck(selector, params);
        int rendererSupport = ((int[]) this.extras)[rendererIndex];
        ReadOnlyListIterator emptyIterator = ReadOnlyArrayList.EMPTY_ITERATOR;
        ArgChecks.checkNonNegative(4, "initialCapacity");
        Object[] items = new Object[4];
        int count = 0;
        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
            // formatSupports is indexed by track, so it needs at least trackGroup.length entries.
            TrackCandidate candidate = new TrackCandidate(rendererIndex, trackGroup, trackIndex, params, formatSupports[trackIndex], this.enabled, capabilityCheck);
            int length = items.length;
            // The array is copied only when the capacity returned for count + 1 exceeds its
            // length. For example, with six tracks the fifth candidate triggers a copy, because
            // count + 1 = 5 is more than 4.
            int newCapacity = CollectionSizing.expandedCapacity(length, count + 1);
            if (newCapacity > length) {
                items = Arrays.copyOf(items, newCapacity);
            }
            items[count] = candidate;
            count++;
        }
        return ReadOnlyArrayList.fromArray(items, count);
    }

    @Override
    public void attach(SeekIndex listener) {
        ((StreamOutput) this.intent).attach(listener);
    }

    /**
     * Every track type except 3 and 5 sets enabled, which arms flushAll. Type 3 streams are
     * wrapped in a SubtitleTrackOutput using the parser factory, and the wrapper is cached by id.
     * For example, two getStream(2, 3) calls return the same wrapper, and the underlying stream is
     * requested only once.
     */
    @Override
    public TrackSink getStream(int id, int trackType) {
        StreamOutput player = (StreamOutput) this.intent;
        if (trackType != 3 && trackType != 5) {
            this.enabled = true;
        }

        if (trackType != 3) {
            return player.getStream(id, trackType);
        }

        SparseArray array = (SparseArray) this.extras;
        SubtitleTrackOutput existing = (SubtitleTrackOutput) array.get(id);
        if (existing != null) {
            return existing;
        }

        SubtitleTrackOutput created = new SubtitleTrackOutput(player.getStream(id, 3), (SubtitleParserFactory) this.options);
        array.put(id, created);
        return created;
    }

    @Override
    public void flushAll() {
        ((StreamOutput) this.intent).flushAll();
        // After the wrapped output is flushed, every cached subtitle output is marked as ended,
        // but only if a non-subtitle, non-type-5 stream was requested earlier.
        if (this.enabled) {
            for (int i = 0; i < ((SparseArray) this.extras).size(); i++) {
                ((SubtitleTrackOutput) ((SparseArray) this.extras).valueAt(i)).tracksEnded = true;
            }
        }
    }

    /**
     * Reads the preference only once. A missing value caches null, and because enabled is already
     * true, later calls return that null without reading again.
     */
    public String getCachedString() {
        if (!this.enabled) {
            this.enabled = true;
            this.options = ((PreferenceSource) this.extras).getPreferences().getString((String) this.intent, null);
        }
        return (String) this.options;
    }

    public void storeValue(String value) {
        SharedPreferences.Editor edit = ((PreferenceSource) this.extras).getPreferences().edit();
        edit.putString((String) this.intent, value);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // options is updated as well, so getCachedString returns the new value whether or not it
        // has loaded before.
        edit.apply();
        this.options = value;
    }

}
