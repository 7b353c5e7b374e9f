/*
 * Routes many unrelated callback and helper interfaces through one object: an integer kind is
 * fixed at construction and the single target field holds the delegate that kind needs, and each
 * method casts target to the type it expects, so calling a method built for another kind fails
 * with a ClassCastException. The constructors fill target with a main-looper Handler, a one-count
 * latch, a state flow, an emoji helper or a content provider client, or take a ready object. The
 * storage methods chain together: findDocumentFile turns a Uri into a file or tree document, and
 * resolveFile, moveDirectory and copyFile build on it. Other groups serve torrent multi-select
 * action mode, datastore state updates, task completion, telemetry binder calls, cascading menu
 * hover delays and recycler view child offsets.
 */
package com.dalmeria.cattorrent.adapters;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.datastore.core.CorruptionException;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.ads.zzatg;
import com.dalmeria.cattorrent.actionmode.ActionMode;
import com.dalmeria.cattorrent.actionmode.ActionModeCallback;
import com.dalmeria.cattorrent.ads.AdEventHandler;
import com.dalmeria.cattorrent.ads.AdEventListener;
import com.dalmeria.cattorrent.ads.BinderProxy;
import com.dalmeria.cattorrent.analytics.AnalyticsConnector;
import com.dalmeria.cattorrent.analytics.AnalyticsProxy;
import com.dalmeria.cattorrent.api.RemoteCall;
import com.dalmeria.cattorrent.appcompat.AppCompatDelegateImpl;
import com.dalmeria.cattorrent.appservices.ContextBoundService;
import com.dalmeria.cattorrent.appset.AdapterSlot;
import com.dalmeria.cattorrent.appset.ObjectHolder;
import com.dalmeria.cattorrent.callback.BundleConsumer;
import com.dalmeria.cattorrent.client.ServiceClient;
import com.dalmeria.cattorrent.collection.ArraySet;
import com.dalmeria.cattorrent.collection.ArraySetIterator;
import com.dalmeria.cattorrent.dialogs2.RemoveCallback;
import com.dalmeria.cattorrent.dialogs2.RemoveTorrentDialog;
import com.dalmeria.cattorrent.context.ContextHolder;
import com.dalmeria.cattorrent.coroutines.ResumableContinuation;
import com.dalmeria.cattorrent.crash.CrashController;
import com.dalmeria.cattorrent.crash.TaskAwaiter;
import com.dalmeria.cattorrent.crash.UncaughtExceptionTask;
import com.dalmeria.cattorrent.datastore.CorruptionHandler;
import com.dalmeria.cattorrent.datastore.DataState;
import com.dalmeria.cattorrent.datastore.ExceptionState;
import com.dalmeria.cattorrent.datastore.FinalState;
import com.dalmeria.cattorrent.datastore.StoreState;
import com.dalmeria.cattorrent.datastore.UninitializedState;
import com.dalmeria.cattorrent.dialogs.TorrentListFragment;
import com.dalmeria.cattorrent.encoders.JsonEncoderConfig;
import com.dalmeria.cattorrent.encoders.JsonObjectEncoder;
import com.dalmeria.cattorrent.events.EventFilters;
import com.dalmeria.cattorrent.flow.AtomicStateFlow;
import com.dalmeria.cattorrent.flowinternal.FlowSymbols;
import kotlin.jvm.functions.Function1;
import com.dalmeria.cattorrent.handlers.HandlerApi28;
import com.dalmeria.cattorrent.inject.InstanceProvider;
import com.dalmeria.cattorrent.provider.ValueProvider;
import kotlin.jvm.internal.Intrinsics;
import com.dalmeria.cattorrent.json.ApiLogConfig;
import com.dalmeria.cattorrent.json.Hashing;
import com.dalmeria.cattorrent.json.JsonParamsWriter;
import com.dalmeria.cattorrent.listadapter.FastAdapter;
import com.dalmeria.cattorrent.menu.CascadingMenuInfo;
import com.dalmeria.cattorrent.menu.CascadingMenuPopup;
import com.dalmeria.cattorrent.menu.MenuBuilder;
import com.dalmeria.cattorrent.menu.MenuItemImpl;
import com.dalmeria.cattorrent.model.Preference;
import com.dalmeria.cattorrent.model.SettingsProvider;
import com.dalmeria.cattorrent.pager.PageChangeListener;
import com.dalmeria.cattorrent.parcel.ParcelUtils;
import com.dalmeria.cattorrent.content.ContentQuery;
import com.dalmeria.cattorrent.recyclerview.LayoutParamsCompat;
import com.dalmeria.cattorrent.recyclerview.RecyclerLayoutManager;
import com.dalmeria.cattorrent.recyclerview.ViewCompatHelper;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.result.Results;
import com.dalmeria.cattorrent.torrentlist.TorrentRow;
import com.dalmeria.cattorrent.runnables.TaskRunnable;
import com.dalmeria.cattorrent.selection.SelectExtension;
import com.dalmeria.cattorrent.services.CoreService;
import com.dalmeria.cattorrent.services.CoreServiceClient;
import com.dalmeria.cattorrent.listing.ItemAdapter;
import com.dalmeria.cattorrent.storage.DocumentFile;
import com.dalmeria.cattorrent.storage.RawDocumentFile;
import com.dalmeria.cattorrent.storage.SafDocumentFile;
import com.dalmeria.cattorrent.support.ThreadGuard;
import com.dalmeria.cattorrent.symbols.Symbol;
import com.dalmeria.cattorrent.tasks.Task;
import com.dalmeria.cattorrent.tasks.CompleteListener;
import com.dalmeria.cattorrent.tasks.FailureListener;
import com.dalmeria.cattorrent.tasks.SuccessListener;
import com.dalmeria.cattorrent.tasks.TaskCompletion;
import com.dalmeria.cattorrent.tasks.OnCanceledListener;
import com.dalmeria.cattorrent.telemetry.TelemetryClient;
import com.dalmeria.cattorrent.telemetry.TelemetryServiceProxy;
import com.dalmeria.cattorrent.textinput.AppCompatEmojiEditTextHelper;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.cattorrent.widget.InstallResultCallback;
import com.dalmeria.cattorrent.widget.MenuHoverListener;
import com.dalmeria.cattorrent.widget.ToolbarMenuHolder;
import com.dalmeria.piratecat.App;
import com.google.common.collect.ImmutableList;
import com.piratecats.cattorrent.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;

import kotlin.NoWhenBranchMatchedException;

public class DelegatingAdapter implements OnCanceledListener, SuccessListener, FailureListener, CompleteListener, CorruptionHandler, ActionModeCallback, PageChangeListener, ViewCompatHelper, RemoteCall, ToolbarMenuHolder, BundleConsumer, AdEventListener, ValueProvider, JsonParamsWriter, InstallResultCallback, MenuHoverListener, ContentQuery, RemoveCallback {
    /**
     * Chosen once by the constructor and never changed; constructors and methods switch on it to
     * decide how target is cast.
     */
    public final int kind;
    public Object target; // delegate object; its type depends on kind

    /**
     * Takes a ready delegate; the caller must pass the type the chosen kind's methods cast target
     * to.
     */
    public DelegatingAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds the delegate for kinds that create their own: 3 gets a latch, 5 a state flow, 6
     * leaves target null, and every other kind gets an asynchronous Handler on the main looper.
     */
    public DelegatingAdapter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                // With a count of one, the first call of onSuccess, onFailure or onCancelled
                // releases any thread waiting on the latch; further calls have no effect.
                this.target = new java.util.concurrent.CountDownLatch(1);
                break;
            case 5:
                // The flow starts uninitialized, and updateState lets any first state replace this
                // marker.
                this.target = new AtomicStateFlow(UninitializedState.INSTANCE);
                break;
            case 6:
                break;
            default: {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 on, an asynchronous handler is created through public platform code;
                // earlier platforms need the reflective path below.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerApi28.createAsync(mainLooper);
                } else {
                    // Creates an async Handler through the hidden constructor on older platforms
                    try {
                        // The third argument true asks for an asynchronous handler, whose messages
                        // are not held back by sync barriers.
                        handler = (Handler) Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // If the constructor cannot be reached, a plain synchronous handler on the
                        // main looper is used instead of failing.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // Unwraps whatever the constructor itself threw, so unchecked exceptions
                        // and errors surface unchanged and only checked causes get wrapped.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                this.target = handler;
                break;
            }
        }
    }

    /**
     * Kind 24 wraps the given edit text in an emoji helper.
     */
    public DelegatingAdapter(EditText appCompatEditText) {
        this.kind = 24;
        this.target = new AppCompatEmojiEditTextHelper(appCompatEditText);
    }

    /**
     * Kind 28 acquires an unstable provider client for the tree Uri; the result may be null, which
     * query and close both allow for, and close releases it.
     */
    public DelegatingAdapter(Context context, Uri treeUri) {
        this.kind = 28;
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(treeUri);
    }

    /**
     * Reports the available bytes on the external storage volume, or -1 when the path or StatFs
     * call fails, so callers must treat a negative value as unknown.
     */
    public static long getFreeSpace() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            Log.e("getFreeSpaceForVolume", "StatFs fallback failed", e);
            return -1L;
        }
    }

    /**
     * Deletes depth first: a plain file is deleted at once, while a directory first has each child
     * deleted, recursing into subdirectories, and only then is deleted itself.
     */
    public static void deleteTree(DocumentFile file) {
        if (!file.isDirectory()) {
            file.delete();
        } else {
            for (DocumentFile child : file.listFiles()) {
                if (child.isDirectory()) {
                    deleteTree(child);
                } else if (!child.delete()) {
                    // A file that cannot be removed is reported and skipped, so the parent
                    // directory may still hold it when its own delete is tried.
                    System.out.println("Cannot remove " + child.getUri());
                }
            }
            file.delete();
        }

    }

    /**
     * Needs a target that is the app context for content Uris; file Uris never touch target.
     */
    public DocumentFile findDocumentFile(Uri uri) {
        DocumentFile result;
        if ("file".equals(uri.getScheme())) {
            File rawFile = new File(uri.getPath());
            // A file Uri maps straight to a path on disk, with no parent document attached.
            result = new RawDocumentFile(null, rawFile);
        } else {
            App context = (App) this.target;

            // A tree Uri yields the tree's root document id, but when the Uri also names a
            // document inside the tree, that inner document's id wins, so a Uri pointing at a
            // subfolder resolves to the subfolder rather than the root.
            String documentId = DocumentsContract.getTreeDocumentId(uri);
            if (DocumentsContract.isDocumentUri(context, uri)) {
                documentId = DocumentsContract.getDocumentId(uri);
            }

            if (documentId == null) {
                throw new IllegalArgumentException("Could not get document ID from Uri: " + uri);
            }

            // The document Uri keeps the tree grant, so later reads and writes through it use the
            // permission given for the whole tree.
            Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
            if (documentUri == null) {
                throw new NullPointerException("Failed to build documentUri from a tree: " + uri);
            }

            result = new SafDocumentFile(null, context, documentUri);
        }

        return result;
    }

    /**
     * Target must be the encoder config; each call builds a fresh encoder over a new string
     * writer, so no state carries over between calls.
     */
    public String serialize(Object v) {
        StringWriter writer = new StringWriter();
        try {
            JsonEncoderConfig cfg = (JsonEncoderConfig) this.target;
            JsonObjectEncoder serializer = new JsonObjectEncoder(writer, cfg.objectEncoders, cfg.valueEncoders, cfg.fallbackEncoder, cfg.ignoreNullValues);
            serializer.write(v);
            serializer.finish();
            // Flushing after finish makes sure all buffered output reaches the string writer
            // before it is read.
            serializer.writer.flush();
        } catch (IOException ignored) {
            // StringWriter does not throw IOException
        }

        return writer.toString();
    }

    /**
     * Kind 13 wraps a framework Activity; every other kind used here wraps the app's compat
     * delegate.
     */
    public Context getContext() {
        Context result;
        switch (kind) {
            case 13:
                Activity activity = (Activity) this.target;
                ActionBar actionBar = activity.getActionBar();
                // The action bar's themed context matches the bar's styling; without an action bar
                // the activity itself serves as the context.
                result = actionBar != null ? actionBar.getThemedContext() : activity;
                break;
            default:
                result = ((AppCompatDelegateImpl) this.target).getThemedContext();
        }

        return result;
    }

    /**
     * Reads the current value of the kind 5 flow without waiting for changes.
     */
    public StoreState getState() {
        return (StoreState) ((AtomicStateFlow) this.target).getValue();
    }

    /**
     * Resolves the path to a document and, on request, creates it when missing; an existing
     * document is returned as it is, whatever the two flags say.
     */
    public DocumentFile resolveFile(HierarchicalUri filePath, boolean createIfMissing, boolean createAsDirectory) {
        DocumentFile result = this.findDocumentFile(Uri.parse(filePath.toString()));
        if (createIfMissing && !result.exists()) {
            // Creation goes through the parent document, so the lookup must have produced a
            // document with a parent; a raw file built from a file Uri has none.
            DocumentFile parent = result.parent;
            // New files always get the text/plain MIME type, whatever their name.
            result = createAsDirectory ? parent.createDirectory(result.getName()) : parent.createFile("text/plain", result.getName());
        }

        return result;
    }

    public Drawable getHomeIndicator() {
        Drawable result;
        int[] attributes;
        TypedArray array;
        switch (kind) {
            case 13:
                // Reads the home-as-up drawable from the framework action bar style, through the
                // themed context chosen by getContext.
                array = this.getContext().obtainStyledAttributes(null, new int[]{android.R.attr.homeAsUpIndicator}, android.R.attr.actionBarStyle, 0);
                result = array.getDrawable(0);
                // The typed array must be recycled after its drawable is taken.
                array.recycle();
                break;
            default:
                attributes = new int[]{R.attr.homeAsUpIndicator};
                // The compat branch reads the app's own home-as-up attribute from the delegate's
                // themed context and recycles the holder afterwards.
                ObjectHolder imageBox = ObjectHolder.obtain(((AppCompatDelegateImpl) this.target).getThemedContext(), null, attributes);
                result = imageBox.getDrawable(0);
                imageBox.recycleArray();
                break;
        }

        return result;
    }

    // Recursively moves a directory tree: files are copied and their sources deleted
    public void moveDirectory(Uri source, Uri destination) {
        // Both ends pass through findDocumentFile, so file Uris and tree Uris may be mixed, for
        // example moving from app storage to a user-picked folder.
        DocumentFile src = this.findDocumentFile(source);
        DocumentFile dst = this.findDocumentFile(destination);

        // Files are deleted one by one after a successful copy. The source directory is deleted
        // only when all of its children have been moved out of it.
        for (DocumentFile child : src.listFiles()) {
            String name = child.getName();
            String mimeType = child.getType();
            if (child.isDirectory()) {
                // Each subdirectory is recreated under the destination first, then filled by the
                // recursive call.
                DocumentFile dstNewDir = dst.createDirectory(name);
                this.moveDirectory(child.getUri(), dstNewDir.getUri());
            } else {
                DocumentFile dstNewFile = dst.createFile(mimeType, name);
                // A file whose copy fails stays in place; for example, if one of three files
                // fails, two are deleted, the source directory still lists one child and is kept.
                if (this.copyFile(child.getUri(), dstNewFile.getUri())) {
                    child.delete();
                }
            }
        }

        // The listing is read again after the loop, since the children seen at the start may since
        // have been deleted.
        if (src.listFiles().length == 0) {
            src.delete();
        }
    }

    /**
     * Forwards the ad event to the handler held in target.
     */
    @Override
    public void onResult(zzatg notYetStartedFuture) {
        ((AdEventHandler) this.target).handle(notYetStartedFuture);
    }

    /*
     Reads the stored job id and stores the next one (wrapping at Integer.MAX_VALUE).
     Returns the stored id if it lies within [0, jobIdMax]; otherwise resets the
     stored id to 1 and returns 0.
     */
    public int allocateJobId(int jobIdMax) {
        int result;
        synchronized (DelegatingAdapter.class) {
            // The class-level lock above serializes callers across all instances, while the
            // transaction makes the read and the increment one database step.
            WorkDatabase workDatabase = (WorkDatabase) this.target;
            workDatabase.beginTransaction();

            int storedId;
            try {
                // A missing preference counts as zero, so the first ever call stores 1 and returns
                // 0.
                Long storedValue = workDatabase.preferenceDao().getLongValue("next_job_scheduler_id");
                result = 0;
                if (storedValue != null) {
                    storedId = storedValue.intValue();
                } else {
                    storedId = 0;
                }

                // For example a stored 5 becomes 6, while Integer.MAX_VALUE wraps to 0 instead of
                // overflowing to a negative value.
                int nextId = storedId == Integer.MAX_VALUE ? 0 : storedId + 1;

                workDatabase.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", nextId));

                workDatabase.setTransactionSuccessful();
            } finally {
                workDatabase.endTransaction();
            }

            // Traced: stored 5 with a maximum of 10 returns 5; stored 12 with a maximum of 10
            // first stores 13, then is reset to 1 and returns 0; a stored negative value is
            // handled the same way as an oversized one.
            if (storedId >= 0 && storedId <= jobIdMax) {
                result = storedId;
            } else {
                ((WorkDatabase) this.target).preferenceDao().insertPreference(new Preference("next_job_scheduler_id", 1));
            }
        }

        return result;
    }

    public void handleUncaughtException(SettingsProvider settingsProvider, Thread thread, Throwable exception) {
        // Locking the controller keeps two crashing threads from handling their exceptions at the
        // same time.
        CrashController controller = (CrashController) this.target;
        synchronized (controller) {
            String message = "Handling uncaught exception \"" + exception + "\" from thread " + thread.getName();
            // Level 3 is the debug level of android.util.Log, so the message is only built into
            // the log when debug logging is on for this tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            ThreadGuard.check();
            long currentTimeMillis = System.currentTimeMillis();
            // The report is built on the controller's worker queue, and this thread blocks until
            // that task ends, since the process may die as soon as this handler returns.
            Task task = controller.worker.queue.submit(new UncaughtExceptionTask(controller, currentTimeMillis, exception, thread,
                    settingsProvider));
            try {
                TaskAwaiter.await(task);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    public boolean copyFile(Uri source, Uri destination) {
        // Target must be the app context; it supplies the content resolver for non-file Uris.
        Context context = (App) this.target;
        boolean result;
        try {
            InputStream in;
            // Each side opens a plain file stream for file Uris and goes through the content
            // resolver otherwise, so the two sides can be of different kinds.
            if ("file".equals(source.getScheme())) {
                in = new FileInputStream(new File(source.getPath()));
            } else {
                in = context.getContentResolver().openInputStream(source);
            }
            try {
                OutputStream out;
                if ("file".equals(destination.getScheme())) {
                    out = new FileOutputStream(new File(destination.getPath()));
                } else {
                    out = context.getContentResolver().openOutputStream(destination);
                }
                if (out != null && in != null) {
                    try {
                        // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                        byte[] buffer = new byte[4096];

                        int bytesRead;
                        while ((bytesRead = in.read(buffer)) != -1) {
                            out.write(buffer, 0, bytesRead);
                        }
                    } catch (Throwable throwable) {
                        // If copying fails, the output is still closed, and a failure while
                        // closing is attached to the original error rather than hiding it.
                        try {
                            out.close();
                        } catch (Throwable closeSupressed) {
                            throwable.addSuppressed(closeSupressed);
                        }
                        throw throwable;
                    }
                }
                // The output is closed before the null check so that a stream opened on one side
                // is never left open.
                if (out != null) {
                    out.close();
                }
                // A provider without a stream for either side has copied nothing.
                if (out == null || in == null) {
                    // A null stream ends the copy with an error, so it is reported and returns
                    // false like any other failure.
                    throw new IOException("No stream to copy " + source + " to " + destination);
                }
            } catch (Throwable throwable) {
                // In case of exception still try to close input stream
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable closeSupressed) {
                        throwable.addSuppressed(closeSupressed);
                    }
                }
                throw throwable;
            }
            if (in != null) {
                in.close();
            }
            // Only reached after both streams were opened, fully copied and closed.
            result = true;
        } catch (Exception e) {
            ErrorReporter.getInstance().log("Error copying file " + source + " to " + destination);
            ErrorReporter.getInstance().recordException(e);
            result = false;
        }
        return result;
    }

    // ---------------------------------------------------------------

    @Override // ActionModeCallback
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Fills the action mode menu with the multi-select torrent actions.
        mode.getMenuInflater().inflate(R.menu.menu_multiselect_torrent, menu);
        return true;
    }

    /**
     * Returning false tells the action mode that the menu was not changed.
     */
    @Override // ActionModeCallback
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override // ActionModeCallback
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Target is the torrent list tab that owns the selection.
        TorrentListFragment tab = (TorrentListFragment) this.target;
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_delete_torrent) {
            // Without a selection extension there is nothing to remove, so the mode stays open and
            // the click counts as handled.
            if (tab.selectExtension == null) {
                return true;
            }

            ImmutableList.Builder infoHashes = ImmutableList.builder();

            SelectExtension selection = tab.selectExtension;
            // Selected rows are gathered in a set first, so a row reachable from more than one
            // slot yields its info hash only once.
            ArraySet selectedRows = new ArraySet(0);

            FastAdapter adapter = selection.adapter;
            int itemCount = adapter.itemCount;
            for (int i = 0; i < itemCount; i++) {
                AdapterSlot slot = adapter.getSlot(i);
                TorrentRow row = (TorrentRow) slot.item;
                // A slot counts only when it holds a row, belongs to an item adapter and the row
                // is marked selected.
                if (row != null && (ItemAdapter) slot.adapter != null && row.selected) {
                    selectedRows.add(row);
                }
            }

            ArraySetIterator iterator = new ArraySetIterator(selectedRows);
            while (iterator.hasNext()) {
                infoHashes.add(((TorrentRow) iterator.next()).info.infoHash);
            }

            String[] strings = (String[]) infoHashes.build().toArray(new String[0]);
            RemoveTorrentDialog dialog = RemoveTorrentDialog.newInstance(strings);
            // The dialog's callback captures this adapter and the list of hashes, so the outcome
            // of the removal reaches this object's callbacks.
            dialog.callback = new AdapterSlot(6, this, infoHashes);

            dialog.show(tab.mainActivity.getSupportFragmentManager(), "removedata");
        }

        // Every clicked item, delete or not, ends the action mode, which leads on to
        // onDestroyActionMode.
        mode.finish();
        return true;
    }

    @Override // ActionModeCallback
    public void onDestroyActionMode(ActionMode mode) {
        // Leaving the mode clears every row's selection, not only those touched during the mode.
        TorrentListFragment parent = (TorrentListFragment) this.target;
        SelectExtension selection = parent.selectExtension;
        if (selection != null) {
            FastAdapter adapter = selection.adapter;
            int itemCount = adapter.itemCount;
            for (int i = 0; i < itemCount; i++) {
                AdapterSlot slot = adapter.getSlot(i);
                TorrentRow row = (TorrentRow) slot.item;
                if (row != null && (ItemAdapter) slot.adapter != null) {
                    // An index of -1 leaves the position lookup to the selection code.
                    selection.deselect(row, -1);
                }
            }
            // One change notice after the loop redraws the whole list instead of one notice per
            // row.
            adapter.changeNotifier.notifyChanged();
        }

        // Clearing the reference tells the tab that no action mode is running, so a new one can be
        // started.
        parent.actionMode = null;
    }

    // ---------------------------------------------------------------

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        // ignore
    }

    @Override
    public void onPageSelected(int position) {
        // ignore
    }

    // ---------------------------------------------------------------

    public void updateState(StoreState newState) {
        // Retries in a compare-and-set loop until the flow changes from exactly the value that was
        // read, so a concurrent update forces the rules below to be applied again to the newer
        // value.
        Intrinsics.checkNotNullParameter(newState, "newState");
        // A null state is stored in the flow as this symbol, so both sides of the compare-and-set
        // are mapped the same way.
        Symbol nullSymbol = FlowSymbols.NULL;

        AtomicStateFlow flow = (AtomicStateFlow) this.target;
        StoreState oldValue;
        StoreState newValue;
        do {
            oldValue = (StoreState) flow.getValue();
            newValue = newState;
            if (oldValue instanceof ExceptionState) {
                // replaced by the new state
            } else if (Intrinsics.areEqual(oldValue, UninitializedState.INSTANCE)) {
                // replaced by the new state
            } else if (oldValue instanceof DataState) {
                // A data state only gives way to a strictly newer version: with a current version
                // of 3, a new state of version 3 is dropped and one of version 4 replaces it.
                if (newState.version <= oldValue.version) {
                    newValue = oldValue;
                }
            } else if (oldValue instanceof FinalState) {
                // A final state never changes, so every later update writes the same value back.
                newValue = oldValue;
            } else {
                // Any state type not listed here is refused with an exception.
                throw new NoWhenBranchMatchedException();
            }
        } while (!flow.compareAndSet(oldValue != null ? oldValue : nullSymbol, newValue != null ? newValue : nullSymbol));
    }

    // ---------------------------------------------------------------

    @Override
    public void onFailure(Exception exception) {
        ((java.util.concurrent.CountDownLatch) (target)).countDown();
    }

    // ---------------------------------------------------------------

    @Override
    public void onSuccess(Object result) {
        ((java.util.concurrent.CountDownLatch) (target)).countDown();
    }

    // ---------------------------------------------------------------

    @Override // JsonParamsWriter
    public void writeParams(JsonWriter jsonWriter) throws IOException {
        // Writes a params object holding the body bytes and their length, sending large bodies
        // only as a digest.
        Object param = ApiLogConfig.INSTANCE;

        String base64Body;
        jsonWriter.name("params").beginObject();
        byte[] body = (byte[]) this.target;
        int bodyLength = body.length;
        // Base64 flag 0 is the default mode, which wraps lines, and the encoded text is also what
        // gets hashed.
        base64Body = Base64.encodeToString(body, 0);
        // The limit applies to the raw byte count: a 9,999-byte body is sent in full, while a
        // 10,000-byte one is sent only as an MD5 digest of its Base64 text.
        if (bodyLength < 10000) {
            jsonWriter.name("body").value(base64Body);
        } else {
            String bodyDigest = Hashing.digest(base64Body, "MD5");
            // If no digest is produced, the params hold only the length.
            if (bodyDigest != null) {
                jsonWriter.name("bodydigest").value(bodyDigest);
            }
        }
        jsonWriter.name("bodylength").value(bodyLength);
        jsonWriter.endObject();
    }
    // ---------------------------------------------------------------

    @Override // BundleConsumer
    public void saveState(Bundle outState) {
        // Target is the analytics proxy whose connector logs the event built from this bundle.
        AnalyticsConnector source = (AnalyticsConnector) ((AnalyticsProxy) this.target);

        // Nothing is logged when the origin or the event name is on the blocked lists.
        if (!EventFilters.blockedOrigins.contains("clx") && !EventFilters.blockedEvents.contains("_ae")) {
            ImmutableList reservedKeys = EventFilters.reservedKeys;
            int size = reservedKeys.size();

            // The event is only logged when the bundle holds none of these keys
            for (int i = 0; i < size; ++i) {
                // Stopping at the first reserved key also leaves the bundle unchanged, since the
                // extra entry below is only added when the event is logged.
                if (outState.containsKey((String) reservedKeys.get(i))) {
                    return;
                }
            }
            // The extra entry is written into the caller's bundle itself, so it stays there after
            // the call.
            outState.putLong("_r", 1L);
            source.analytics.logEvent("clx", "_ae", outState);
        }

    }

    // ---------------------------------------------------------------

    @Override // MenuHoverListener
    public void postAt(MenuBuilder cascadingMenuPopup, MenuItemImpl item) {
        // Target is the cascading popup whose handler and list of showing menus are shared with
        // removeCallbacks.
        CascadingMenuPopup parent = (CascadingMenuPopup) this.target;
        Handler handler = parent.handler;
        // Clears all pending hover work first, so only the latest hovered item ever has a task
        // pending.
        handler.removeCallbacksAndMessages(null);
        ArrayList showingMenus = parent.showingMenus;
        int size = showingMenus.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            // Matches by identity, finding the position of the hovered menu among the menus shown.
            if (cascadingMenuPopup == ((CascadingMenuInfo) showingMenus.get(i)).menu) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            index++;
            // The task gets the menu shown after the hovered one, or null when it is the last:
            // with three menus shown, hovering in the first passes the second, hovering in the
            // third passes null.
            CascadingMenuInfo nextInfo = index < showingMenus.size() ? (CascadingMenuInfo) showingMenus.get(index) : null;
            // The hovered menu is the token, which lets removeCallbacks cancel just this menu's
            // task; the 200 ms delay keeps a passing pointer from acting at once.
            handler.postAtTime(new TaskRunnable(this, nextInfo, item, cascadingMenuPopup, 4, false), cascadingMenuPopup,
                    SystemClock.uptimeMillis() + 200L);
        }
    }

    @Override // MenuHoverListener
    public void removeCallbacks(MenuBuilder cascadingMenuPopup, MenuItem menuItem) {
        ((CascadingMenuPopup) this.target).handler.removeCallbacksAndMessages(cascadingMenuPopup);
    }

    // ---------------------------------------------------------------

    @Override
    public void onComplete(Task task) {
        // Target is the suspended continuation waiting for this task.
        ResumableContinuation result = (ResumableContinuation) this.target;
        Exception exception = task.getException();
        // A task error is checked before cancellation, so a failed task always resumes with a
        // failure and never as cancelled.
        if (exception == null) {
            if (task.canceled) {
                result.cancel(null);
            } else {
                // A successful task resumes the continuation with the task's result.
                result.resumeWith(task.getResult());
            }
        } else {
            result.resumeWith(Results.failure(exception));
        }
    }

    // ---------------------------------------------------------------

    @Override
    public void onCancelled() {
        // Kind 8: the multi-select removal was cancelled, and the rows are drawn again as they are.
        if (kind == 8) {
            ((TorrentListFragment) target).fastAdapter.changeNotifier.notifyChanged();
            // Every other kind holds the latch here, and cancellation releases a waiting thread
            // just as success or failure do.
            return;
        }
        ((CountDownLatch) (target)).countDown();
    }

    // Kind 8: the selected torrents were removed, so the list is read again from the client.
    @Override // RemoveCallback
    public void onRemoved() {
        ((TorrentListFragment) target).refresh();
    }

    // ---------------------------------------------------------------

    @Override // ValueProvider
    public Object get() {
        // Builds a new object on each call, so callers do not share instances through this
        // provider.
        switch (kind) {
            case 21: {
                // Kind 21 wraps the core service fetched from its provider in a client.
                CoreService service = (CoreService) ((InstanceProvider) this.target).get();
                return new CoreServiceClient(service);
            }
            default: {
                // Other kinds bind a new service object to the held context.
                Context context = (Context) ((ContextHolder) this.target).context;
                return new ContextBoundService(context);
            }
        }
    }

    // ---------------------------------------------------------------

    public void setNavigationContentDescription(int resId) {
        // Kind 13 sets the description on the framework action bar, the rest on the compat
        // delegate's bar; nothing happens when there is no bar.
        switch (kind) {
            case 13:
                ActionBar actionBar = ((Activity) this.target).getActionBar();
                if (actionBar != null) {
                    actionBar.setHomeActionContentDescription(resId);
                }
                break;
            default:
                AppCompatDelegateImpl delegate = (AppCompatDelegateImpl) this.target;
                // The compat action bar is created lazily, so it must be set up before the field
                // is read.
                delegate.initWindowDecorActionBar();
                com.dalmeria.cattorrent.common.ActionBar bar = delegate.actionBar;
                if (bar != null) {
                    bar.setHomeDescription(resId);
                }
                break;
        }
    }

    // ---------------------------------------------------------------

    @Override // RemoteCall
    public void accept(Object client, Object completion) {
        // Target is the telemetry data sent to the bound service, and completion is finished once
        // the call has been handed off.
        try {
            ServiceClient serviceClient = (TelemetryClient) client;
            TaskCompletion taskCompletion = (TaskCompletion) completion;
            BinderProxy service = (TelemetryServiceProxy) serviceClient.getService();
            Parcelable telemetryData = (TelemetryData) this.target;
            Parcel parcel = Parcel.obtain();
            // The interface token must lead the parcel so the remote side can check that the call
            // is meant for its interface.
            parcel.writeInterfaceToken(service.descriptor);
            int loaded = ParcelUtils.LOADED;
            // A leading 0 or 1 tells the remote side whether a data object follows, so null data
            // is sent as the 0 marker alone.
            if (telemetryData == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                telemetryData.writeToParcel(parcel, 0);
            }
            try {
                // Transaction code 1 with flag 1, the one-way flag, and no reply parcel: the call
                // does not wait for the remote side.
                service.remote.transact(1, parcel, null, 1);
            } finally {
                // The parcel is recycled even when the transaction throws.
                parcel.recycle();
            }
            taskCompletion.setResult(null);
        } catch (Throwable thrown) {
            // Passes any thrown error, including checked binder errors, to the caller unwrapped,
            // though accept declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // ---------------------------------------------------------------

    @Override // ContentQuery
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        // Target is the client acquired by the kind 28 constructor, which may be null.
        ContentProviderClient client = (ContentProviderClient) this.target;
        if (client == null) {
            return null;
        }
        try {
            // The selection is fixed, and selectionArgs supply the value compared against the
            // query column.
            return client.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            // A remote failure is logged and returns null, the same as having no client.
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    // ---------------------------------------------------------------
    @Override
    public void onResultReceived(int resultCode, Object data) {
        // Maps the result code to a label for logging; codes not listed here, such as 9, keep the
        // empty label.
        String result = "";
        if (resultCode == 1) {
            result = "RESULT_INSTALL_SUCCESS";
        } else if (resultCode == 2) {
            result = "RESULT_ALREADY_INSTALLED";
        } else if (resultCode == 3) {
            result = "RESULT_UNSUPPORTED_ART_VERSION";
        } else if (resultCode == 4) {
            result = "RESULT_NOT_WRITABLE";
        } else if (resultCode == 5) {
            result = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        } else if (resultCode == 6) {
            result = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        } else if (resultCode == 7) {
            result = "RESULT_IO_EXCEPTION";
        } else if (resultCode == 8) {
            result = "RESULT_PARSE_EXCEPTION";
        } else if (resultCode == 10) {
            result = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        } else if (resultCode == 11) {
            result = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        }

        // Codes 6, 7 and 8 are errors and carry a throwable in data; all others log at debug
        // level.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", result, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", result);
        }

        // The code is handed on to the receiver as its result, whatever label it got.
        ProfileInstallReceiver receiver = (ProfileInstallReceiver) this.target;
        receiver.setResultCode(resultCode);
    }

    @Override
    public void logDiagnosticCompressed() {
        // Only logs that the profile is compressed, with no other effect.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    // ---------------------------------------------------------------

    @Override
    public int getTopOffset(View view) {
        // The top edge includes decoration and the top margin, found by subtracting the margin
        // from the decorated top.
        LayoutParamsCompat layoutParams = (LayoutParamsCompat) view.getLayoutParams();
        return RecyclerLayoutManager.getDecoratedTop(view) - layoutParams.topMargin;
    }

    @Override
    public int getBottomOffset(View view) {
        LayoutParamsCompat layoutParams = (LayoutParamsCompat) view.getLayoutParams();
        // The bottom edge adds the bottom margin to the decorated bottom, mirroring getTopOffset.
        return RecyclerLayoutManager.getDecoratedBottom(view) + layoutParams.bottomMargin;
    }

    @Override
    public int getChildCount() {
        return ((RecyclerLayoutManager) target).getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return ((RecyclerLayoutManager) target).getChildAt(index);
    }

    @Override
    public int getRemainingSpace() {
        // The usable end of the layout is its height minus the bottom padding; for example a
        // height of 800 with 16 padding gives 784.
        RecyclerLayoutManager rv = (RecyclerLayoutManager) this.target;
        return rv.height - rv.getPaddingBottom();
    }
    // ---------------------------------------------------------------

    @Override
    public void onScrollStateChanged(int newState) {
        // Ignore
    }

    // ---------------------------------------------------------------

    @Override
    public Object handleCorruption(CorruptionException exception) {
        // Hands the corruption to the function in target and returns what it produces.
        return ((Function1) this.target).invoke(exception);
    }

    // ---------------------------------------------------------------

    @Override
    public void close() {
        // Releases the client from the kind 28 constructor; a null client, when none could be
        // acquired, is skipped.
        ContentProviderClient client = (ContentProviderClient) this.target;
        if (client != null) {
            client.release();
        }
    }

    /**
     * Type erasure means the cast to T is not checked at runtime, so any throwable is rethrown as
     * it is; the declared return type lets callers write throw for flow analysis.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
