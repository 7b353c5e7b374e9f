/*
 * Keeps one message in a file: readFile parses it from a Uri and returns the serializer's default
 * value when no file exists, and writeFile writes a ".tmp" sibling, syncs it to disk and renames
 * it over the target. startTask keeps one shared load future under lock and submits a
 * ChainedUpdateCallable that receives that future through the sequencer. All state sits in untyped
 * public fields that each method casts to the type it needs. The constructor fills them with
 * provider factories, while build reads the same fields as event properties, so a field must hold
 * the expected type before the method that casts it runs.
 */
package com.dalmeria.cattorrent.storage;

import android.net.Uri;

import com.google.android.gms.internal.measurement.zzsk;
import com.google.common.util.concurrent.ListenableFuture;
import com.dalmeria.cattorrent.ads.AdsGraph;
import com.dalmeria.cattorrent.ads.BuildUrlFactory;
import com.dalmeria.cattorrent.ads.CachedRef;
import com.dalmeria.cattorrent.ads.DependencyProvider;
import com.dalmeria.cattorrent.ads.DualProviderFactory;
import com.dalmeria.cattorrent.ads.ExecutorProviderFactory;
import com.dalmeria.cattorrent.ads.FiveProviderFactory;
import com.dalmeria.cattorrent.ads.GmsSignalsFactory;
import com.dalmeria.cattorrent.ads.HttpFactory;
import com.dalmeria.cattorrent.inject.InstanceProvider;
import com.dalmeria.cattorrent.ads.LazyDependency;
import com.dalmeria.cattorrent.ads.MapHelper;
import com.dalmeria.cattorrent.ads.ModuleProvider;
import com.dalmeria.cattorrent.ads.PipelineStage;
import com.dalmeria.cattorrent.ads.PreProcessFactory;
import com.dalmeria.cattorrent.ads.ProviderMapFactory;
import com.dalmeria.cattorrent.ads.ProviderSetFactory;
import com.dalmeria.cattorrent.ads.SetProviderFactory;
import com.dalmeria.cattorrent.ads.SingleProviderFactory;
import com.dalmeria.cattorrent.ads.TripleProviderFactory;
import com.dalmeria.cattorrent.ads.WrappedProviderFactory;
import com.google.common.util.concurrent.MoreExecutors;
import com.dalmeria.cattorrent.concurrent.FutureUtils;
import com.dalmeria.cattorrent.concurrent.ListeningExecutor;
import com.dalmeria.cattorrent.core.AbstractProtoParser;
import com.dalmeria.cattorrent.core.ChainedFunction;
import com.dalmeria.cattorrent.core.ChainedUpdateCallable;
import com.dalmeria.cattorrent.core.FileOpener;
import com.dalmeria.cattorrent.core.FileStorage;
import com.dalmeria.cattorrent.core.FileStreamWrapper;
import com.dalmeria.cattorrent.core.LoaderCallable;
import com.dalmeria.cattorrent.core.ProtoExtensionRegistry;
import com.dalmeria.cattorrent.core.ProtoMessage;
import com.dalmeria.cattorrent.core.ProtoParser;
import com.dalmeria.cattorrent.core.ProtoSerializer;
import com.dalmeria.cattorrent.core.ResolvedUri;
import com.dalmeria.cattorrent.core.StorageBackend;
import com.dalmeria.cattorrent.core.StorageExceptions;
import com.dalmeria.cattorrent.core.StreamBehavior;
import com.dalmeria.cattorrent.core.TracePropagation;
import com.dalmeria.cattorrent.core.TraceSpan;
import com.dalmeria.cattorrent.core.Tracer;
import com.dalmeria.cattorrent.dht.ExecutionSequencer;
import com.dalmeria.cattorrent.di.AdsModule;
import com.dalmeria.cattorrent.transport.EncodedPayload;
import com.dalmeria.cattorrent.events.EventContext;
import com.dalmeria.cattorrent.text.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FileStore {

    /**
     * Fields are read under different casts by different methods; for example executor is an
     * ExecutionSequencer in startTask but a byte[] in build.
     */
    public Object config;
    public Object context;
    public Object backend;
    public Object scheduler;
    public Object fileSystem;
    public Object autoMetadata;
    public Object tracer;
    public Object lock;
    public Object executor;
    public Object pendingFuture;

    /**
     * Builds provider factories from the graph's shared executor, context, clock and config
     * providers and from ModuleProviders indexed 0 to 5, and stores them in the fields.
     */
    public FileStore(AdsGraph graph, AdsModule module) {
        this.config = graph;
        this.context = module;
        ModuleProvider provider0 = new ModuleProvider(module, 0);
        this.backend = new SingleProviderFactory(21, provider0);
        CachedRef executorProvider = graph.executorProvider;
        InstanceProvider contextProvider = graph.contextProvider;
        this.scheduler = new DualProviderFactory(executorProvider, contextProvider, 10);
        ModuleProvider provider1 = new ModuleProvider(module, 1);
        ModuleProvider provider2 = new ModuleProvider(module, 2);
        ModuleProvider provider3 = new ModuleProvider(module, 3);
        this.fileSystem = new FiveProviderFactory((DependencyProvider) contextProvider, (DependencyProvider) executorProvider,
                (LazyDependency) provider1, (DependencyProvider) provider2, (DependencyProvider) provider3, 16);
        this.autoMetadata = new WrappedProviderFactory(contextProvider, 8);
        CachedRef clockProvider = graph.clockProvider;
        this.tracer = new TripleProviderFactory(provider0, clockProvider, executorProvider, 28);
        ModuleProvider provider5 = new ModuleProvider(module, 5);
        this.lock = new FiveProviderFactory(clockProvider, provider3, provider0, executorProvider, provider5, 17);
        CachedRef configProvider = graph.configProvider;
        this.executor = CachedRef.of(new WrappedProviderFactory(configProvider, 12));
        ModuleProvider provider4 = new ModuleProvider(module, 4);
        CachedRef gmsSignals = CachedRef.of(GmsSignalsFactory.INSTANCE);
        CachedRef buildUrl = CachedRef.of(BuildUrlFactory.INSTANCE);
        CachedRef http = CachedRef.of(HttpFactory.INSTANCE);
        CachedRef preProcess = CachedRef.of(PreProcessFactory.INSTANCE);
        int mapSize = ProviderMapFactory.DEFAULT_SIZE;
        // LinkedHashMap keeps insertion order, so the stages reach ProviderMapFactory in the order
        // GMS_SIGNALS, BUILD_URL, HTTP, PRE_PROCESS.
        LinkedHashMap stages = MapHelper.newLinkedHashMap(4);
        stages.put(PipelineStage.GMS_SIGNALS, gmsSignals);
        stages.put(PipelineStage.BUILD_URL, buildUrl);
        stages.put(PipelineStage.HTTP, http);
        stages.put(PipelineStage.PRE_PROCESS, preProcess);
        ProviderMapFactory stageMap = new ProviderMapFactory(stages);
        InstanceProvider pipelineContext = graph.contextProvider;
        CachedRef pipeline = CachedRef.of(new TripleProviderFactory(provider4, pipelineContext, stageMap, 10));
        int setSize = ProviderSetFactory.DEFAULT_SIZE;
        // The set factory gets an empty individual list and a single collection provider, the
        // pipeline.
        List individualProviders = Collections.EMPTY_LIST;
        List collectionProviders = new ArrayList<>(1);
        collectionProviders.add(pipeline);
        ProviderSetFactory pipelineSet = new ProviderSetFactory(individualProviders, collectionProviders);
        SetProviderFactory setProvider = new SetProviderFactory(pipelineSet, 25);
        CachedRef futureExecutor = graph.executorProvider;
        this.pendingFuture = CachedRef.of(new ExecutorProviderFactory(futureExecutor, setProvider));
    }

    /**
     * Adds one entry to the autoMetadata map; a repeated key replaces its value. A null map throws
     * instead, the same case build reports as a missing "autoMetadata".
     */
    public final void addAutoMetadata(String key, String value) {
        HashMap hashMap = (HashMap) this.autoMetadata;
        if (hashMap != null) {
            hashMap.put(key, value);
            return;
        }
        throw new IllegalStateException("Property \"autoMetadata\" has not been set");
    }

    /**
     * Collects every null required property into missing, each name with a leading space, and
     * throws once listing all of them; only when none is missing is the EventContext created.
     * config, tracer, lock, executor and pendingFuture are not checked here.
     */
    public final EventContext build() {
        String missing = "";
        if ((String) this.context == null) {
            missing = " transportName";
        }
        // With context and backend both null, missing becomes " transportName encodedPayload".
        if ((EncodedPayload) this.backend == null) {
            missing = missing.concat(" encodedPayload");
        }
        // eventMillis and uptimeMillis are boxed Longs, so null means unset, which is distinct
        // from 0.
        if ((Long) this.scheduler == null) {
            missing = StringUtils.concat(missing, " eventMillis");
        }
        if ((Long) this.fileSystem == null) {
            missing = StringUtils.concat(missing, " uptimeMillis");
        }
        if ((HashMap) this.autoMetadata == null) {
            missing = StringUtils.concat(missing, " autoMetadata");
        }
        // Example: with only scheduler null the message reads "Missing required properties:
        // eventMillis".
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new EventContext((String) this.context, (Integer) this.config, (EncodedPayload) this.backend, (Long) this.scheduler,
                (Long) this.fileSystem, (HashMap) this.autoMetadata, (Integer) this.tracer, (String) this.lock,
                (byte[]) this.executor, (byte[]) this.pendingFuture);
    }

    /**
     * Returns the future of the queued update. Under lock the cached load future is reused unless
     * it has finished with an ExecutionException, in which case a new LoaderCallable is submitted.
     * The cached future is wrapped with nonCancellationPropagating, so cancelling it does not
     * cancel the underlying sequencer task.
     */
    public final ListenableFuture startTask(ChainedFunction chainedFunction, Executor executor) {
        ListenableFuture current;
        synchronized (this.lock) {
            ListenableFuture pending = (ListenableFuture) this.pendingFuture;
            // Only a done future is inspected; a load that is still running or that succeeded
            // stays cached.
            if (pending != null && pending.isDone()) {
                try {
                    FutureUtils.getDone((ListenableFuture) this.pendingFuture);
                } catch (ExecutionException e) {
                    // A failed load is discarded so that it is retried
                    this.pendingFuture = null;
                }
            }
            if ((ListenableFuture) this.pendingFuture == null) {
                // The loader is wrapped with TracePropagation.wrap and submitted through the
                // sequencer onto scheduler.
                this.pendingFuture = FutureUtils.nonCancellationPropagating(((ExecutionSequencer) this.executor).submit(
                        TracePropagation.wrap(new LoaderCallable(this, 0)), (ListeningExecutor) this.scheduler));
            }
            // current is read inside the lock, so the update is paired with the load future
            // visible at this moment even if another thread replaces it afterwards.
            current = (ListenableFuture) this.pendingFuture;
        }
        // With directExecutor the callable may run on the submitting thread, so submitting after
        // the synchronized block avoids running it while lock is held.
        return ((ExecutionSequencer) this.executor).submit(TracePropagation.wrap(new ChainedUpdateCallable(this, current, chainedFunction, executor, 2)), MoreExecutors.directExecutor());
    }

    /**
     * Opens uri inside a "Read <name>" trace span and parses the stream with the parser taken from
     * the serializer's default value and its extension registry. A FileNotFoundException yields
     * the default value only when the file is absent. A FileNotFoundException for a file that
     * exists, and any other IOException, leave wrapped by StorageExceptions.wrap with storage, uri
     * and name.
     */
    public final ProtoMessage readFile(Uri uri) throws IOException {
        ProtoSerializer serializer = (ProtoSerializer) this.backend;
        String name = (String) this.context;
        FileStorage storage = (FileStorage) this.fileSystem;
        try {
            Tracer spanTracer = (Tracer) this.tracer;
            // Presizes the builder: "Read " is 5 characters, and String.valueOf counts a null name
            // as "null", 4 more.
            int length = String.valueOf(name).length() + 5;
            try (TraceSpan span = spanTracer.beginSpan(new StringBuilder(length).append("Read ").append(name).toString());
                 InputStream stream = FileOpener.openForRead(storage.open(uri))) {
                ProtoParser parser = (ProtoParser) serializer.defaultValue.dynamicMethod(7);
                ProtoExtensionRegistry registry = serializer.extensionRegistry;
                return ((AbstractProtoParser) parser).parseFrom(stream, registry);
            }
        } catch (FileNotFoundException notFound) {
            try {
                // A missing file means nothing was stored yet
                ResolvedUri resolved = storage.open(uri);
                // The rethrown notFound is caught by this try's IOException handler, so it also
                // leaves wrapped.
                if (resolved.backend.exists(resolved.uri)) {
                    throw notFound;
                }
                return serializer.defaultValue;
            } catch (IOException e) {
                throw StorageExceptions.wrap(storage, uri, e, name);
            }
        } catch (IOException e) {
            throw StorageExceptions.wrap(storage, uri, e, name);
        }
    }

    /**
     * The target is replaced only after the full content has been flushed and synced to the
     * temporary file. On any IOException the leftover temporary file is deleted if it exists, and
     * the original exception is rethrown.
     */
    public final void writeFile(Uri uri, Object message) throws IOException {
        String name = (String) this.context;
        FileStorage storage = (FileStorage) this.fileSystem;
        // Example: path /data/a.pb becomes /data/a.pb.tmp; a null path becomes "null.tmp".
        Uri tempUri = uri.buildUpon().path(String.valueOf(uri.getPath()).concat(".tmp")).build();
        try {
            Tracer spanTracer = (Tracer) this.tracer;
            // "Write " is 6 characters.
            int length = String.valueOf(name).length() + 6;
            StringBuilder sb = new StringBuilder(length);
            sb.append("Write ");
            sb.append(name);
            try (TraceSpan span = spanTracer.beginSpan(sb.toString())) {
                // The fileStream and lastStream that apply leaves on behavior are used below for
                // the flush and sync.
                StreamBehavior behavior = new StreamBehavior(7);
                try {
                    ResolvedUri target = storage.open(tempUri);
                    ArrayList streams = target.wrapStreams(target.backend.openForWrite(target.uri));
                    behavior.apply(streams);
                    // Writes to the first stream of the wrapped chain; try-with-resources closes
                    // it only after the sync.
                    try (OutputStream stream = (OutputStream) streams.get(0)) {
                        ((ProtoMessage) message).writeTo(stream);
                        // With no underlying file stream there is no descriptor to sync, so the
                        // write fails instead of renaming unsynced data.
                        if ((FileStreamWrapper) behavior.fileStream == null) {
                            throw new zzsk("Cannot sync underlying stream");
                        }
                        ((OutputStream) behavior.lastStream).flush();
                        ((FileStreamWrapper) behavior.fileStream).fileOutputStream.getFD().sync();
                    }
                } catch (IOException e) {
                    throw StorageExceptions.wrap(storage, uri, e, name);
                }
            }
            // Replace the target with the fully written temporary file
            ResolvedUri source = storage.open(tempUri);
            ResolvedUri destination = storage.open(uri);
            StorageBackend sourceBackend = source.backend;
            // rename works within one backend, so the write is rejected when storage resolves the
            // temporary path and the target to different backends.
            if (sourceBackend != destination.backend) {
                throw new zzsk("Cannot rename file across backends");
            }
            sourceBackend.rename(source.uri, destination.uri);
        } catch (IOException e) {
            // The exists check keeps an absent temporary file from raising a second error.
            ResolvedUri temp = storage.open(tempUri);
            if (temp.backend.exists(temp.uri)) {
                try {
                    ResolvedUri leftover = storage.open(tempUri);
                    leftover.backend.deleteFile(leftover.uri);
                } catch (IOException deleteError) {
                    // A failed delete is attached as suppressed, so the original write error stays
                    // the one thrown.
                    e.addSuppressed(deleteError);
                }
            }
            throw e;
        }
    }

    /**
     * Leaves every field null; addAutoMetadata then throws, and build reports all five of
     * transportName, encodedPayload, eventMillis, uptimeMillis and autoMetadata as missing.
     */
    public FileStore() {}
}
