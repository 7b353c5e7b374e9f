/*
 * Runs one of three unrelated jobs, chosen by kind, on objects held in four untyped slots that
 * run() casts back to concrete types. Kind 0 refreshes the torrent list fragment from new torrent
 * info, kind 1 writes a session's user id, custom keys and rollouts state to files, and any other
 * kind hands a scheduled event to its transport backend. The first constructor always builds a
 * kind 1 task, while the general one takes any kind. The caller must put objects of the types the
 * chosen branch expects into the slots, or the casts in run() throw ClassCastException.
 */
package com.dalmeria.cattorrent.dialogs;

import android.util.Log;
import android.view.View;

import com.dalmeria.cattorrent.listadapter.FastAdapter;
import com.dalmeria.cattorrent.backends.BackendFactory;
import com.dalmeria.cattorrent.common.FileCloser;
import com.dalmeria.cattorrent.dispatch.ScheduleEventTask;
import com.dalmeria.cattorrent.events.EventContext;
import com.dalmeria.cattorrent.events.ScheduledEvent;
import com.dalmeria.cattorrent.eventstore.EventQueue;
import com.dalmeria.cattorrent.handles.UserMetadata;
import com.dalmeria.cattorrent.holders.ListHolder;
import com.dalmeria.cattorrent.listing.ItemAdapter;
import com.dalmeria.cattorrent.metadata.MetaDataStore;
import com.dalmeria.cattorrent.metadata.UserMetadataJson;
import com.dalmeria.cattorrent.torrentlist.TorrentRow;
import com.dalmeria.cattorrent.scheduler.TransportScheduler;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.tasks.TaskCompletionSource;
import com.dalmeria.cattorrent.transport.TransportBackend;
import com.dalmeria.piratecat.service.TorrentService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * Picks the branch in run(): 0 and 1 have their own cases, and every other value takes the
     * default branch.
     */
    public final int kind;

    public final Object items;

    public final Object data;

    public final Object extra;

    public final Object target;

    /**
     * Maps its arguments onto the slots that the kind 1 branch reads: target is the metadata, data
     * is the session hash, extra is the custom keys and items is the rollouts state.
     */
    public BackgroundTask(UserMetadata userMetadata, String hash, Map attributes, List rolloutsState) {
        this.kind = 1;
        this.target = userMetadata;
        this.data = hash;
        this.extra = attributes;
        this.items = rolloutsState;
    }

    /**
     * The slot types must match what run() casts them to for this kind.
     */
    public BackgroundTask(Object target, Object items, Object data, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.items = items;
        this.data = data;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Updates the torrent list with fresh torrent info.
                TorrentListFragment fragment = (TorrentListFragment) this.target;
                List oldInfos = (List) this.items;
                List newTorrentInfos = (List) this.data;
                TorrentService torrentService = (TorrentService) this.extra;
                fragment.progressView.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);

                // With equal sizes, rows are updated in place by position, which assumes the new
                // list keeps the old order.
                if (oldInfos.size() == newTorrentInfos.size()) {
                    for (int i = 0; i < newTorrentInfos.size(); i++) {
                        TorrentInfo newInfo = (TorrentInfo) newTorrentInfos.get(i);

                        TorrentRow row = (TorrentRow) oldInfos.get(i);

                        // This compares references, not equals(), so any new TorrentInfo object is
                        // treated as a change.
                        if (row.info != newInfo) {

                            row.info = newInfo;
                            row.hash = newInfo.infoHash.hashCode();

                            fragment.fastAdapter.notifyItemChanged(i, 1, newInfo);
                        } else if ((newInfo.version.getAndSet(0)) > 0) {
                            fragment.fastAdapter.notifyItemChanged(i, 1, row.info);
                        }
                    }
                } else {
                    // A size change rebuilds the whole list: the old rows are cleared and removed,
                    // then one row is added for each new info.
                    ItemAdapter state = fragment.adapter;

                    ListHolder relationHolder = state.listHolder;

                    // The start is the offset that positionOf reports for this adapter's index, or
                    // 0 when no outer adapter is set.
                    int start = state.adapter != null ? state.adapter.positionOf(state.index) : 0;

                    List list = (List) relationHolder.items;
                    // The count is taken before clear() so the removal notice covers every old
                    // row. For example, 5 rows at start 0 give notifyRangeRemoved(0, 5).
                    int count = list.size();
                    list.clear();
                    FastAdapter adapter = (FastAdapter) relationHolder.adapter;
                    if (adapter != null) {
                        adapter.notifyRangeRemoved(start, count);
                    }
                    for (TorrentInfo info : (List<TorrentInfo>) newTorrentInfos) {

                        fragment.adapter.addItems(new TorrentRow[]{new TorrentRow(info, fragment.mainActivity)});
                    }
                }

                boolean empty;
                // The empty view follows the client's own torrent count rather than the rows
                // shown, and it counts as empty when no client exists.
                if (torrentService.client == null) {
                    empty = true;
                } else {
                    empty = torrentService.client.getTorrents().size() == 0;
                }
                View view = fragment.emptyView;
                // 0 is View.VISIBLE and 8 is View.GONE.
                int visibility = empty ? 0 : 8;
                view.setVisibility(visibility);
                return;
            case 1:
                // Persists the user id, custom keys and rollouts state of a session.
                UserMetadata userMetadata = (UserMetadata) this.target;
                String hash = (String) this.data;
                Map attributes = (Map) this.extra;
                List rolloutsState = (List) this.items;
                MetaDataStore store = (MetaDataStore) userMetadata.metaDataStore;
                AtomicMarkableReference atomicReference = (AtomicMarkableReference) userMetadata.userId;
                // Only the reference of the markable reference is used, and its mark is ignored.
                String userId = (String) atomicReference.getReference();
                // Without a user id, no user-data file is written, but keys and rollouts are still
                // handled.
                if (userId != null) {
                    String reference = (String) atomicReference.getReference();
                    // Each session hash gets its own "user-data" file.
                    File file = store.files.resolve(hash, "user-data");
                    Writer userDataWriter = null;
                    try {
                        JSONObject json = new UserMetadataJson();
                        json.put("userId", reference);
                        String jsonString = json.toString();
                        userDataWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), MetaDataStore.charset));
                        userDataWriter.write(jsonString);
                        userDataWriter.flush();
                    } catch (Exception e) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e);
                    } finally {
                        // This runs whether or not the write succeeded, and the writer is still
                        // null if opening the file failed.
                        FileCloser.closeQuietly(userDataWriter, "Failed to close user metadata file.");
                    }
                }
                // Custom keys are written only when there are any.
                if (!attributes.isEmpty()) {
                    store.writeKeys(hash, attributes, false);
                }
                if (!rolloutsState.isEmpty()) {
                    File file2 = store.files.resolve(hash, "rollouts-state");
                    if (rolloutsState.isEmpty()) {
                        MetaDataStore.logEmptyState(file2, "Rollout state is empty for session: " + hash);
                        return;
                    }
                    Writer writer = null;
                    try {
                        String serializeToJson = MetaDataStore.serialize(rolloutsState);
                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file2), MetaDataStore.charset));
                        writer.write(serializeToJson);
                        writer.flush();
                    } catch (Exception e) {
                        Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e);
                        // On failure the rollouts file is deleted so that a partly written file is
                        // not left behind.
                        MetaDataStore.deleteFile(file2);
                    } finally {
                        FileCloser.closeQuietly(writer, "Failed to close rollouts state file.");
                    }
                }
                return;
            default:
                // Hands an event to its transport backend and reports the outcome.
                TransportScheduler transportScheduler = (TransportScheduler) this.target;
                ScheduledEvent scheduledEvent = (ScheduledEvent) this.items;
                String backendName = scheduledEvent.backend;
                TaskCompletionSource callback = (TaskCompletionSource) this.data;
                EventContext eventContext = (EventContext) this.extra;
                Logger logger = TransportScheduler.logger;
                try {
                    // The backend is looked up by the name stored in the event.
                    TransportBackend transportBackendLookup = transportScheduler.registry.lookup(backendName);
                    // An unregistered name completes the callback with an
                    // IllegalArgumentException, and nothing is queued.
                    if (transportBackendLookup == null) {
                        String str = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(str);
                        callback.complete(new IllegalArgumentException(str));
                        return;
                    }
                    // The backend may change the event context before it is queued.
                    EventContext updateEvent = ((BackendFactory) transportBackendLookup).decorate(eventContext);
                    ((EventQueue) transportScheduler.channel).enqueue(new ScheduleEventTask(transportScheduler, scheduledEvent, updateEvent, 2));
                    // Success is signalled once the task is queued, not once the event has been
                    // sent.
                    callback.complete(null);
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.complete(e);
                    return;
                }
        }
    }
}
