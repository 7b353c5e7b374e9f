/*
 * One BroadcastReceiver class serves many unrelated receivers: the type set at construction picks
 * a branch of onReceive, and data is cast to the object that branch works on. Each branch reads
 * the intent's action or extras and passes the event on to that object, by a direct call, a posted
 * event or an executor task. The pair must match: a type paired with the wrong data class throws
 * ClassCastException on the first broadcast. Types with no case of their own, including 12, run
 * the default branch, which treats data as an AppMeasurement.
 */
package com.dalmeria.cattorrent.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.dalmeria.cattorrent.system.ReceiverRegistry;
import com.dalmeria.cattorrent.system.ScreenStateHolder;
import com.dalmeria.cattorrent.ads.AdStateHolder;
import com.dalmeria.cattorrent.ads.AdStateKeeper;
import com.dalmeria.cattorrent.ads.AudioNoisyHandler;
import com.dalmeria.cattorrent.ads.ExecutorHolder;
import com.dalmeria.cattorrent.ads.NetworkStateHelper;
import com.dalmeria.cattorrent.ads.NoisyEvent;
import com.dalmeria.cattorrent.ads.PlaybackController;
import com.dalmeria.cattorrent.ads.PlaybackService;
import com.dalmeria.cattorrent.ads.ScreenRunnable;
import com.dalmeria.cattorrent.ads.ScreenStateTracker;
import com.dalmeria.cattorrent.constraints.BroadcastTracker;
import com.dalmeria.cattorrent.constraints.NetworkTracker;
import com.dalmeria.cattorrent.core.FeatureFlags;
import com.dalmeria.cattorrent.measurement.MeasurementTask;
import com.dalmeria.cattorrent.receivers.BroadcastHandler;
import com.dalmeria.cattorrent.work.Logger;
import com.dalmeria.cattorrent.config.AppMeasurement;
import com.dalmeria.cattorrent.config.EventQueue;
import com.dalmeria.cattorrent.config.FlagKeys;
import com.dalmeria.cattorrent.config.LoggerHolder;
import com.dalmeria.piratecat.Main;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Map;

import np.NPFog;

/**
 * Universal app receiver
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {

    /**
     * Fixed at construction; selects the onReceive branch for every broadcast this instance gets.
     */
    public final int type;
    /**
     * Object the chosen branch acts on; its runtime class must be the one that branch casts to.
     */
    public final Object data;

    public AppBroadcastReceiver(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * The keeper argument is not stored; only the handler is kept, under type 8, the audio-noisy
     * branch.
     */
    public AppBroadcastReceiver(AdStateKeeper keeper, AudioNoisyHandler handler) {
        this.type = 8;
        this.data = handler;
    }

    /**
     * Type 12 has no case of its own, so it reaches the default branch that handles measurement
     * actions.
     */
    public AppBroadcastReceiver(AppMeasurement measurement) {
        this.type = 12;
        this.data = measurement;
    }

    /**
     * Every receiver made this way shares the single ScreenStateTracker.DEFAULT.
     */
    public AppBroadcastReceiver() {
        this.type = 10;
        this.data = ScreenStateTracker.DEFAULT;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                Main main = (Main) this.data;
                // Close finishes the activity. changePathError shows a long toast of a resource
                // string followed by the quoted cause extra, so a cause of disk full ends the text
                // with "disk full", and a missing extra prints as "null". Other actions are
                // ignored.
                if ("com.exampledev.action.close".equals(intent.getAction())) {
                    main.finish();
                    return;
                } else {
                    if ("com.exampledev.action.changePathError".equals(intent.getAction())) {
                        String stringExtra = intent.getStringExtra("cause");
                        Toast.makeText(main, main.getString(NPFog.d(2065560376)) + " \"" + stringExtra + "\"", Toast.LENGTH_LONG).show();
                        return;
                    }
                    return;
                }
            case 1:
                // A null intent is ignored; otherwise the tracker reads the intent itself.
                if (intent != null) {
                    BroadcastTracker broadcastTracker = (BroadcastTracker) this.data;
                    broadcastTracker.handleIntent(intent);
                    return;
                }
                return;
            case 2:
                // Only a non-null connectivity-change action passes; the tracker is then handed
                // its freshly read network state rather than anything from the intent.
                if (intent == null || intent.getAction() == null || !intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    return;
                }
                Logger.getLogger().debug(NetworkTracker.TAG, "Network broadcast received");
                NetworkTracker networkTracker = (NetworkTracker) this.data;
                networkTracker.onNetworkChanged(networkTracker.getNetworkState());
                return;
            case 3:
                ((BroadcastHandler) this.data).onBroadcast();
                return;
            case 4:
                ReceiverRegistry receiverRegistry = (ReceiverRegistry) this.data;
                // Matches are gathered first and called afterwards, so the map iteration has
                // finished before any receiver runs; both steps still hold the registry's monitor,
                // so each receiver called here runs with that lock held.
                synchronized (receiverRegistry) {
                    ArrayList matching = new ArrayList();
                    for (Map.Entry entry : receiverRegistry.receivers.entrySet()) {
                        if (((IntentFilter) entry.getValue()).hasAction(intent.getAction())) {
                            matching.add((BroadcastReceiver) entry.getKey());
                        }
                    }
                    int size = matching.size();
                    for (int i = 0; i < size; i++) {
                        ((BroadcastReceiver) matching.get(i)).onReceive(context, intent);
                    }
                }
                return;
            case 5:
                ScreenStateHolder screenStateHolder = (ScreenStateHolder) this.data;
                // Objects.equals tolerates a null action. USER_PRESENT sets the flag and
                // SCREEN_OFF clears it; any other action, including screen on, leaves it
                // unchanged.
                if (Objects.equals(intent.getAction(), "android.intent.action.USER_PRESENT")) {
                    screenStateHolder.userPresent = true;
                    return;
                } else {
                    if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                        screenStateHolder.userPresent = false;
                        return;
                    }
                    return;
                }
            case 6:
                ((PlaybackService) this.data).pause();
                return;
            case 7:
                ((PlaybackController) this.data).setState(3);
                return;
            case 8:
                // Only AUDIO_BECOMING_NOISY is posted to the handler, as a NoisyEvent(1); other
                // actions are dropped.
                if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                    ((AudioNoisyHandler) this.data).post(new NoisyEvent(1));
                    return;
                }
                return;
            case 9:
                // The work is handed to the holder's executor together with this receiver and the
                // context, so onReceive returns without waiting for it.
                ScreenRunnable screenRunnable = new ScreenRunnable(6, this, context);
                ((ExecutorHolder) this.data).executor.execute(screenRunnable);
                return;
            case 10:
                ScreenStateTracker screenStateTracker = (ScreenStateTracker) this.data;
                // getAction() is dereferenced directly here, so this branch expects every intent
                // to carry an action. update runs before screenOff is assigned, so during that
                // call the field still holds the previous state.
                if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    screenStateTracker.update(true, screenStateTracker.listener);
                    screenStateTracker.screenOff = true;
                    return;
                } else {
                    if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                        screenStateTracker.update(false, screenStateTracker.listener);
                        screenStateTracker.screenOff = false;
                        return;
                    }
                    return;
                }
            case 11:
                // Skips the sticky broadcast replayed at registration, so only later changes
                // notify the holder.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                AdStateHolder adStateHolder = (AdStateHolder) this.data;
                // The new state is resolved from the intent together with the holder's manager,
                // settings and current state, then pushed through notifyState.
                adStateHolder.notifyState(NetworkStateHelper.resolve(context, intent, adStateHolder.manager, adStateHolder.settings, adStateHolder.currentState()));
                return;
            default:
                AppMeasurement appMeasurement = (AppMeasurement) this.data;
                // A null intent or a null action is logged as a warning and ignored.
                if (intent == null) {
                    LoggerHolder loggerHolder = appMeasurement.logger;
                    // checkInitialized runs on each logger and queue before it is used, here and
                    // in the branches below.
                    AppMeasurement.checkInitialized(loggerHolder);
                    loggerHolder.errorLog.warn("App receiver called with null intent");
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    LoggerHolder loggerHolder2 = appMeasurement.logger;
                    AppMeasurement.checkInitialized(loggerHolder2);
                    loggerHolder2.errorLog.warn("App receiver called with null action");
                    return;
                }
                // Each hash match is confirmed by equals on the action string, because different
                // strings can share a hash code; a hash match that fails equals falls through to
                // the unknown-action warning.
                int hashCode = action.hashCode();
                if (hashCode != -1928239649) {
                    if (hashCode == 1279883384 && action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                        LoggerHolder loggerHolder3 = appMeasurement.logger;
                        AppMeasurement.checkInitialized(loggerHolder3);
                        loggerHolder3.infoLog.warn("[sgtm] App Receiver notified batches are available");
                        EventQueue eventQueue = appMeasurement.queue;
                        AppMeasurement.checkInitialized(eventQueue);
                        // Passes this receiver to MeasurementTask 15, unlike the triggers path,
                        // which passes the AppMeasurement.
                        eventQueue.post(new MeasurementTask(15, this));
                        return;
                    }
                } else if (action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    FeatureFlags.init();
                    // When the triggers flag is off the action is dropped silently, without the
                    // unknown-action warning.
                    if (!appMeasurement.config.isEnabled(null, FlagKeys.TRIGGERS_ENABLED)) {
                        return;
                    }
                    LoggerHolder loggerHolder5 = appMeasurement.logger;
                    AppMeasurement.checkInitialized(loggerHolder5);
                    loggerHolder5.infoLog.warn("App receiver notified triggers are available");
                    EventQueue eventQueue2 = appMeasurement.queue;
                    AppMeasurement.checkInitialized(eventQueue2);
                    eventQueue2.post(new MeasurementTask(16, appMeasurement));
                    return;
                }
                LoggerHolder loggerHolder4 = appMeasurement.logger;
                AppMeasurement.checkInitialized(loggerHolder4);
                loggerHolder4.errorLog.warn("App receiver called with unknown action");
                return;
        }
    }
}
