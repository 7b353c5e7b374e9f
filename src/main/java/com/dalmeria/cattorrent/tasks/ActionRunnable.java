/*
 * Bundles many small deferred jobs into one Runnable: each instance pairs an integer action code
 * with a target object, and run() switches on the code, casts the target to the type that case
 * expects, and does the job. Codes 0 to 20 each have their own case, and any other code falls to a
 * navigation-binding default. Instances run wherever they are posted, such as the UI thread or a
 * Choreographer frame callback; TorrentDownloadTask posts code 0 to the UI thread, and code 14
 * reposts its handler's frame runnable each frame while animations remain. The jobs cover UI
 * refreshes, one spring animation step, theme mode selection, a free-space check, activity
 * recreation, emoji font loading, flushing a changed key map and process lifecycle events.
 */
package com.dalmeria.cattorrent.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.dalmeria.cattorrent.actions.DelayedAction;
import com.dalmeria.cattorrent.activity.PendingRunnable;
import com.dalmeria.cattorrent.activity.ViewCompanion;
import com.dalmeria.cattorrent.animation.FrameAnimationHandler;
import com.dalmeria.cattorrent.animation.SpringAnimator;
import com.dalmeria.cattorrent.animation.SpringModel;
import com.dalmeria.cattorrent.animation.MassState;
import com.dalmeria.cattorrent.choreographer.ChoreographerHolder;
import com.dalmeria.cattorrent.collection.CompactMap;
import com.dalmeria.cattorrent.api.CustomTabsIntentBuilder;
import com.dalmeria.cattorrent.dialogs.TorrentListFragment;
import com.dalmeria.cattorrent.dialogs.SettingsFragment;
import com.dalmeria.cattorrent.dispatch.TaskDispatcher;
import com.dalmeria.cattorrent.drag.DragHelper;
import com.dalmeria.cattorrent.drawer.DrawerNavigator;
import com.dalmeria.cattorrent.textfield.DropdownController;
import com.dalmeria.cattorrent.textfield.SearchDropdown;
import com.dalmeria.cattorrent.emoji.EmojiMetadataRepo;
import com.dalmeria.cattorrent.filemap.FileMapper;
import com.dalmeria.cattorrent.fontfetch.FontFetcher;
import com.dalmeria.cattorrent.fontloader.FontLoader;
import com.dalmeria.cattorrent.fonts.FontFetchResult;
import com.dalmeria.cattorrent.frame.FrameCallbackWrapper;
import com.dalmeria.cattorrent.handles.UserMetadata;
import com.dalmeria.cattorrent.lifecycle.LifecycleEvent;
import com.dalmeria.cattorrent.lifecycle.ProcessLifecycleTracker;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.navigation.NavigationHolder;
import com.dalmeria.cattorrent.parser.MetadataListReader;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.radial.RadialLayout;
import com.dalmeria.cattorrent.recreate.ActivityRecreateReflection;
import com.dalmeria.cattorrent.recreate.RecreateLifecycleCallback;
import com.dalmeria.cattorrent.sheet.StateSettlingTracker;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.storage.KeysMap;
import com.dalmeria.cattorrent.metadata.MetaDataStore;
import com.dalmeria.cattorrent.appcompat.ThemeManager;
import com.dalmeria.cattorrent.typeface.TypefaceFactory;
import com.dalmeria.cattorrent.util.EmojiLoadCallback;
import com.dalmeria.cattorrent.util.TraceCompat;
import com.dalmeria.piratecat.fragment.NavigationDrawer;
import com.piratecats.cattorrent.R;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each instance is immutable, and the meaning of target depends entirely on action; every case
 * casts it without checking, so pairing a code with the wrong object type fails with
 * ClassCastException only when run() executes.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the case in run(): codes 0 to 20 have their own case, and any other value runs the
     * default navigation binding.
     */
    public final int action;
    /**
     * Object the chosen case works on, for example a TorrentDownloadTask for code 0 or a
     * FontLoader for code 16.
     */
    public final Object target;

    public ActionRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    // Writes the key map out only if it was marked as changed.
    private final void flushPending() {
        // The builder's options, intent and extras fields are used here as an AtomicReference, an
        // AtomicMarkableReference holding a KeysMap, and a UserMetadata, so these casts must match
        // how the builder was filled.
        CustomTabsIntentBuilder builder = (CustomTabsIntentBuilder) this.target;
        AtomicReference reference = (AtomicReference) builder.options;
        Map map = null;
        // The options reference is cleared before the mark is checked, so whatever it held is
        // dropped even when nothing is marked and no write follows.
        reference.set(null);
        // The mark check, the snapshot and the mark reset run together under the builder's lock,
        // which keeps them in step with any other code that locks the same builder.
        synchronized (builder) {
            AtomicMarkableReference intent = (AtomicMarkableReference) builder.intent;
            if (intent.isMarked()) {
                map = ((KeysMap) intent.getReference()).snapshot();
                intent.set(intent.getReference(), false);
            }
        }
        // The store write runs outside the lock, using the session identifier from the extras and
        // the builder's enabled flag; when the mark was clear, map stays null and nothing is
        // written.
        if (map != null) {
            UserMetadata userMetadata = (UserMetadata) builder.extras;
            ((MetaDataStore) userMetadata.metaDataStore).write((String) userMetadata.sessionIdentifier, map, builder.enabled);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // Posted by TorrentDownloadTask.doInBackground after a failed download, so it runs
                // on the UI thread with the dialog as the toast's context.
                Toast.makeText(((TorrentDownloadTask) this.target).dialog, R.string.couldnt_download_torrent_file, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                StateSettlingTracker settlingTracker = (StateSettlingTracker) this.target;
                // The posted flag is reset before settling continues, so it is already false when
                // settleTo runs again below.
                settlingTracker.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settlingTracker.behavior;
                DragHelper dragHelper = sideSheetBehavior.viewDragHelper;
                // While the drag helper reports more settling to do, the step repeats for the same
                // target state; once it stops, a behavior still in state 2 is moved straight to
                // the target state, and any other state is left as it is.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settlingTracker.settleTo(settlingTracker.targetState);
                    return;
                } else if (sideSheetBehavior.state == 2) {
                    sideSheetBehavior.setStateInternal(settlingTracker.targetState);
                    return;
                }
                return;
            case 2:
                PendingRunnable pendingRunnable = (PendingRunnable) this.target;
                // The callback runs at most once because it is cleared after it returns, and a
                // null callback makes this case a no-op; if the callback throws, the field is not
                // cleared.
                Runnable runnable = pendingRunnable.callback;
                if (runnable != null) {
                    runnable.run();
                    pendingRunnable.callback = null;
                }
                return;
            case 3:
                ViewCompanion.refresh((ViewCompanion) this.target);
                return;
            case 4:
                ((NavigationDrawer) this.target).drawerToggle.syncState();
                return;
            case 5:
                // Maps the app_style preference to a night mode: black gives 2, light gives 1, and
                // "default", a missing key or any other value gives -1.
                String string = AppPrefs.getDefaultSharedPreferences(((SettingsFragment) this.target).requireContext()).getString("app_style", "default");
                string.getClass();
                switch (string) {
                    case "black":
                        ThemeManager.setDefaultNightMode(2);
                        return;
                    case "light":
                        ThemeManager.setDefaultNightMode(1);
                        return;
                    default:
                        ThemeManager.setDefaultNightMode(-1);
                        return;
                }
            case 6:
                TorrentListFragment listFragment = (TorrentListFragment) this.target;
                // Shows the progress view and hides both the list and the empty view, so only the
                // progress view is visible after this case.
                listFragment.progressView.setVisibility(View.VISIBLE);
                listFragment.recyclerView.setVisibility(View.GONE);
                listFragment.emptyView.setVisibility(View.GONE);
                return;
            case 7:
                ((DropdownController) this.target).setActive(true);
                return;
            case 8:
                SearchDropdown searchDropdown = (SearchDropdown) this.target;
                // Both the checked state and popupDirty follow whether the popup is showing when
                // this runs; for example, an open popup sets both to true.
                boolean isPopupShowing = searchDropdown.autoCompleteView.isPopupShowing();
                searchDropdown.setChecked(isPopupShowing);
                searchDropdown.popupDirty = isPopupShowing;
                return;
            case 9:
                ((TextInputLayout) this.target).inputFrame.requestLayout();
                return;
            case 10:
                TorrentInfo torrentInfo = (TorrentInfo) this.target;
                torrentInfo.getClass();
                try {
                    // The check time is recorded before any work, so it updates even when the path
                    // is missing or the free-space query throws.
                    torrentInfo.lastCheckTime = System.currentTimeMillis();
                    if (torrentInfo.downloadPath != null) {
                        MultiRoleWrapper multiRoleWrapper = torrentInfo.fileStore;
                        if (multiRoleWrapper != null) {
                            torrentInfo.freeSpace = multiRoleWrapper.getFreeSpaceForVolume(torrentInfo.downloadPath);
                            return;
                        }
                    }
                    // Without a download path or file store, free space reads as 0 rather than
                    // keeping an old value. After an exception, the old value stays.
                    torrentInfo.freeSpace = 0L;
                    return;
                } catch (Exception e) {
                    TorrentInfo.LOG.warn("Failed to calculate free space", e);
                    return;
                } finally {
                    // The scheduled flag is cleared on every exit path, including after an
                    // exception, so it never stays set once this check ends.
                    torrentInfo.freeSpaceScheduled.set(false);
                }
            case 11:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone, and no recreation of either kind is
                // attempted.
                if (!activity.isFinishing()) {
                    Handler handler = ActivityRecreateReflection.mainHandler;
                    Method method = ActivityRecreateReflection.relaunchMethod;
                    int i = Build.VERSION.SDK_INT;
                    // From API 28 on, recreate() is called directly, with no reflection.
                    if (i >= 28) {
                        activity.recreate();
                        return;
                    }
                    // Below API 28, try a reflective relaunch and fall back to recreate()
                    if (((i != 26 && i != 27) || method != null)
                            && (ActivityRecreateReflection.performStopMethod != null
                            || ActivityRecreateReflection.performStopLegacyMethod != null)) {
                        try {
                            Object token = ActivityRecreateReflection.tokenField.get(activity);
                            // A null token or a null main thread also falls through to the plain
                            // recreate() at the end.
                            if (token != null) {
                                Object thread = ActivityRecreateReflection.mainThreadField.get(activity);
                                if (thread != null) {
                                    Application application = activity.getApplication();
                                    // The callback is registered on the application first and
                                    // passed with the token to DelayedAction 19 on the main
                                    // handler; the finally block below posts DelayedAction 20 to
                                    // the same handler whether the relaunch returns or throws.
                                    RecreateLifecycleCallback recreateLifecycleCallback = new RecreateLifecycleCallback(activity);
                                    application.registerActivityLifecycleCallbacks(recreateLifecycleCallback);
                                    handler.post(new DelayedAction(19, recreateLifecycleCallback, token, false));
                                    // Only API 26 and 27 invoke the relaunch method, passing the
                                    // token followed by eight null, zero and false arguments;
                                    // other levels below 28 call recreate() while the callback is
                                    // registered.
                                    boolean useRelaunch = i == 26 || i == 27;
                                    try {
                                        if (useRelaunch) {
                                            method.invoke(thread, token, null, null, 0, false, null, null, false, false);
                                        } else {
                                            activity.recreate();
                                        }
                                        return;
                                    } finally {
                                        handler.post(new DelayedAction(20, application, recreateLifecycleCallback, false));
                                    }
                                }
                            }
                        } catch (Throwable unused) {
                        }
                    }
                    // Reached when the reflective path was skipped, found a null field or threw;
                    // because any Throwable there is swallowed, a failed relaunch still ends in a
                    // normal recreate().
                    activity.recreate();
                }
                return;
            case 12:
                MaterialButton.a((MaterialButton) this.target);
                return;
            case 13:
                ((RadialLayout) this.target).updateLayout();
                return;
            case 14:
                // Advance each running animation by one frame
                FrameAnimationHandler animationHandler = (FrameAnimationHandler) ((FrameAnimationHandler) this.target).frameCallback.owner;
                // Two clock reads are taken: this one becomes each animation's frame time, and the
                // second decides whether a delayed start has arrived.
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList arrayList = animationHandler.animations;
                long uptimeMillis2 = SystemClock.uptimeMillis();
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    SpringAnimator springAnimation = (SpringAnimator) arrayList.get(i2);
                    if (springAnimation != null) {
                        CompactMap arrayMap = animationHandler.delayedStartTimes;
                        Long l = (Long) arrayMap.get(springAnimation);
                        if (l != null) {
                            // An animation whose delayed start time is at or after now is skipped
                            // this frame; once that time has passed, its entry is dropped and the
                            // animation steps normally from then on.
                            if (l.longValue() >= uptimeMillis2) {
                                continue;
                            }
                            arrayMap.remove(springAnimation);
                        }
                        long lastFrameTime = springAnimation.lastFrameTime;
                        // A zero lastFrameTime marks the first frame, which only records the time
                        // and applies the current value without a physics step.
                        if (lastFrameTime == 0) {
                            springAnimation.lastFrameTime = uptimeMillis;
                            springAnimation.setPropertyValue(springAnimation.value);
                        } else {
                            springAnimation.lastFrameTime = uptimeMillis;
                            float durationScale = SpringAnimator.getHandler().durationScale;
                            // Elapsed time is divided by the duration scale, so 16 ms at scale 0.5
                            // gives 32 ms of spring time; a scale of 0 uses Integer.MAX_VALUE ms,
                            // which makes the step as long as possible.
                            long deltaTime = durationScale == 0.0f ? 2147483647L : (long) ((uptimeMillis - lastFrameTime) / durationScale);
                            boolean finished;
                            // A requested end skips the physics: any pending position becomes the
                            // final position, and the value jumps there with zero velocity.
                            if (springAnimation.endRequested) {
                                float pendingPosition = springAnimation.pendingPosition;
                                if (pendingPosition != Float.MAX_VALUE) {
                                    springAnimation.spring.finalPosition = pendingPosition;
                                    springAnimation.pendingPosition = Float.MAX_VALUE;
                                }
                                springAnimation.value = (float) springAnimation.spring.finalPosition;
                                springAnimation.velocity = 0.0f;
                                springAnimation.endRequested = false;
                                finished = true;
                            } else {
                                // With a new position pending, the step is split in two halves:
                                // the first half moves toward the old final position, then the
                                // target is swapped and the second half runs. For example, a
                                // deltaTime of 17 gives two 8 ms steps, because integer halving
                                // drops the odd millisecond.
                                if (springAnimation.pendingPosition != Float.MAX_VALUE) {
                                    SpringModel springForce = springAnimation.spring;
                                    double startValue = springAnimation.value;
                                    double startVelocity = springAnimation.velocity;
                                    long halfDelta = deltaTime / 2;
                                    MassState halfStep = springForce.update(startValue, startVelocity, halfDelta);
                                    SpringModel springForce2 = springAnimation.spring;
                                    springForce2.finalPosition = springAnimation.pendingPosition;
                                    springAnimation.pendingPosition = Float.MAX_VALUE;
                                    MassState fullStep = springForce2.update(halfStep.value, halfStep.velocity, halfDelta);
                                    springAnimation.value = fullStep.value;
                                    springAnimation.velocity = fullStep.velocity;
                                } else {
                                    MassState step = springAnimation.spring.update(springAnimation.value, springAnimation.velocity, deltaTime);
                                    springAnimation.value = step.value;
                                    springAnimation.velocity = step.velocity;
                                }
                                // The value is clamped to the finite float range before the settle
                                // test.
                                float max = Math.max(springAnimation.value, -Float.MAX_VALUE);
                                springAnimation.value = max;
                                float min = Math.min(max, Float.MAX_VALUE);
                                springAnimation.value = min;
                                float currentVelocity = springAnimation.velocity;
                                SpringModel springForce3 = springAnimation.spring;
                                springForce3.getClass();
                                // The spring counts as settled when both its speed and its
                                // distance to the final position are under their thresholds; the
                                // value then snaps exactly to the final position with zero
                                // velocity.
                                if (Math.abs(currentVelocity) < springForce3.velocityThreshold && Math.abs(min - ((float) springForce3.finalPosition)) < springForce3.valueThreshold) {
                                    springAnimation.value = (float) springAnimation.spring.finalPosition;
                                    springAnimation.velocity = 0.0f;
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                            // The value is clamped again because the end-request and snap branches
                            // skip the earlier clamp, and the result is written to the animated
                            // property.
                            float min2 = Math.min(springAnimation.value, Float.MAX_VALUE);
                            springAnimation.value = min2;
                            float max2 = Math.max(min2, -Float.MAX_VALUE);
                            springAnimation.value = max2;
                            springAnimation.setPropertyValue(max2);
                            if (finished) {
                                ArrayList arrayList2 = springAnimation.endListeners;
                                // Finishing stops the animation, removes its delayed start and
                                // nulls its slot in the handler's list; the list is marked dirty
                                // so the nulls are removed after the frame loop instead of
                                // shifting indexes during it.
                                springAnimation.running = false;
                                FrameAnimationHandler handler = SpringAnimator.getHandler();
                                handler.delayedStartTimes.remove(springAnimation);
                                ArrayList animations = handler.animations;
                                int indexOf = animations.indexOf(springAnimation);
                                if (indexOf >= 0) {
                                    animations.set(indexOf, null);
                                    handler.listDirty = true;
                                }
                                // Resetting lastFrameTime to zero makes the next start take the
                                // first-frame branch again.
                                springAnimation.lastFrameTime = 0L;
                                for (int i3 = 0; i3 < arrayList2.size(); i3++) {
                                    if (arrayList2.get(i3) != null) {
                                        arrayList2.get(i3).getClass();
                                        throw new ClassCastException();
                                    }
                                }
                                for (int size = arrayList2.size() - 1; size >= 0; size--) {
                                    if (arrayList2.get(size) == null) {
                                        arrayList2.remove(size);
                                    }
                                }
                            }
                        }
                    }
                }
                // Null slots left by finished animations are removed from back to front, so each
                // removal does not shift entries that are still to be checked; on API 33 and
                // later, an empty list also unregisters the duration scale observer.
                if (animationHandler.listDirty) {
                    for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                        if (arrayList.get(size2) == null) {
                            arrayList.remove(size2);
                        }
                    }
                    if (arrayList.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        animationHandler.durationScaleObserver.unregister();
                    }
                    animationHandler.listDirty = false;
                }
                // Another frame callback is posted only while animations remain, so the loop stops
                // by itself once the last one finishes.
                if (arrayList.size() > 0) {
                    ChoreographerHolder frameProvider = animationHandler.frameProvider;
                    Choreographer choreographer = (Choreographer) frameProvider.choreographer;
                    ActionRunnable actionRunnable = animationHandler.frameRunnable;
                    choreographer.postFrameCallback(new FrameCallbackWrapper(actionRunnable));
                    return;
                }
                return;
            case 15:
                ((CarouselLayoutManager) this.target).refreshKeylineState();
                return;
            case 16:
                FontLoader fontLoader = (FontLoader) this.target;
                synchronized (fontLoader.lock) {
                    // When no callback is registered, checked under the lock, nothing is fetched.
                    if (fontLoader.callback == null) {
                        return;
                    }
                }
                try {
                    FontFetchResult fontInfo = fontLoader.fetchFont();
                    int result = fontInfo.statusCode;
                    if (result == 2) {
                        synchronized (fontLoader.lock) {
                        }
                    }
                    // Any status other than 0 fails the load; the thrown exception is caught below
                    // and reported through onFailed.
                    if (result != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + result + ")");
                    }
                    EmojiMetadataRepo emojiMetadataRepo;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontFetcher fetcher = fontLoader.fetcher;
                        Context context = fontLoader.context;
                        fetcher.getClass();
                        // The typeface is built from the single fetched font, and the font file is
                        // memory-mapped from its URI; both must succeed before the metadata is
                        // read.
                        FontFetchResult[] fonts = new FontFetchResult[]{fontInfo};
                        TraceCompat.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceFactory.impl.createFromFontInfo(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = FileMapper.mapFile(fontLoader.context, fontInfo.uri);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            // The metadata list is read from the mapped buffer and paired with the
                            // typeface to form the repository.
                            emojiMetadataRepo = new EmojiMetadataRepo(typeface, MetadataListReader.read(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock because it may have been cleared
                    // while loading ran; when it is null, the result is not delivered.
                    synchronized (fontLoader.lock) {
                        EmojiLoadCallback loadCallback = fontLoader.callback;
                        if (loadCallback != null) {
                            loadCallback.onLoaded(emojiMetadataRepo);
                        }
                    }
                    // cleanup() runs after both success and failure.
                    fontLoader.cleanup();
                    return;
                } catch (Throwable th) {
                    synchronized (fontLoader.lock) {
                        EmojiLoadCallback loadCallback = fontLoader.callback;
                        if (loadCallback != null) {
                            loadCallback.onFailed(th);
                        }
                    }
                    fontLoader.cleanup();
                    return;
                }
            case 17:
                flushPending();
                return;
            case 18:
                ProcessLifecycleTracker lifecycleTracker = (ProcessLifecycleTracker) this.target;
                androidx.lifecycle.LifecycleRegistry registry = lifecycleTracker.registry;
                // For example, resumedCount 0 with startedCount 1 sends only ON_PAUSE; with both
                // counts at 0, ON_PAUSE is sent and then ON_STOP, which needs pauseSent to be
                // true.
                if (lifecycleTracker.resumedCount == 0) {
                    lifecycleTracker.pauseSent = true;
                    registry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (lifecycleTracker.startedCount == 0 && lifecycleTracker.pauseSent) {
                    registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
                    lifecycleTracker.stopSent = true;
                    return;
                }
                return;
            case 19:
                ((View) this.target).getContext().getSystemService(InputMethodManager.class).showSoftInput((View) this.target, 1);
                return;
            case 20:
                EmojiMetadataRepo emojiMetadataRepo2 = (EmojiMetadataRepo) this.target;
                Object dispatcher = emojiMetadataRepo2.channelSource;
                ((android.os.Handler) dispatcher).post(new TaskRunnable(23, emojiMetadataRepo2));
                return;
            default:
                // Any action code without its own case, such as 21, lands here and expects a
                // NavigationHolder.
                NavigationHolder navigationHolder = (NavigationHolder) this.target;
                DrawerNavigator drawerNavigator = (DrawerNavigator) navigationHolder.navigator;
                // Binding is skipped when no navigator is set; otherwise both drawer views are
                // bound with the flag set to true.
                if (drawerNavigator != null) {
                    drawerNavigator.bind((NavigationView) navigationHolder.startView, (NavigationView) navigationHolder.endView, true);
                    return;
                }
                return;
        }
    }
}
