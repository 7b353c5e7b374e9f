/*
 * Holds the application context, five required suppliers and two flag stores built from them,
 * along with static state for a shared instance. The constructor rejects any null argument and
 * wraps each supplier with Suppliers.memoize. It then passes the same wrapped suppliers C and D to
 * both stores, so the stores share them. ensureInitialized installs a DefaultPlatform only when no
 * platform is current and no instance is pending.
 */
package com.dalmeria.cattorrent.core;

import android.content.Context;

import com.dalmeria.cattorrent.ads.DefaultPlatform;
import com.dalmeria.cattorrent.appset.ObjectHolder;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceRegistry {
    public static final Object LOCK = new Object();
    public static final AtomicReference pendingInstance = new AtomicReference();
    public static volatile ServiceRegistry instance = null;
    /**
     * Built once at class load from BuiltinSuppliers.DEFAULT, wrapped with Suppliers.memoize.
     */
    public static final com.dalmeria.cattorrent.functions.ValueSupplier defaultProvider = com.dalmeria.cattorrent.functions.Suppliers.memoize(BuiltinSuppliers.DEFAULT);

    public final com.dalmeria.cattorrent.functions.ValueSupplier providerC;
    public final com.dalmeria.cattorrent.functions.ValueSupplier providerD;
    public final com.dalmeria.cattorrent.functions.ValueSupplier providerE;
    public final FlagFileStore storeG;
    public final FlagDataStore storeI;
    public final com.dalmeria.cattorrent.functions.ValueSupplier providerH;
    public final com.dalmeria.cattorrent.functions.ValueSupplier providerF;
    public final Context appContext;
    public final ObjectHolder cache = new ObjectHolder(16);


    public ServiceRegistry(Context context, com.dalmeria.cattorrent.functions.ValueSupplier sourceC, com.dalmeria.cattorrent.functions.ValueSupplier sourceD, com.dalmeria.cattorrent.functions.ValueSupplier sourceE, com.dalmeria.cattorrent.functions.ValueSupplier sourceF, com.dalmeria.cattorrent.functions.ValueSupplier sourceH) {
        // The application context is kept instead of the one passed in. A null context argument
        // fails with NullPointerException on this call, before the explicit check.
        context = context.getApplicationContext();
        if (context == null) {
            throw new NullPointerException("null reference");
        } else if (sourceC == null) {
            throw new NullPointerException("null reference");
        } else if (sourceD == null) {
            throw new NullPointerException("null reference");
        } else if (sourceE == null) {
            throw new NullPointerException("null reference");
        } else if (sourceF == null) {
            throw new NullPointerException("null reference");
        } else if (sourceH == null) {
            throw new NullPointerException("null reference");
        } else {
            sourceC = com.dalmeria.cattorrent.functions.Suppliers.memoize(sourceC);
            sourceD = com.dalmeria.cattorrent.functions.Suppliers.memoize(sourceD);
            // Supplier E is wrapped in a WrappedSupplier before memoizing, and only storeI
            // receives it.
            sourceE = com.dalmeria.cattorrent.functions.Suppliers.memoize(new WrappedSupplier(sourceE, 0));
            sourceF = com.dalmeria.cattorrent.functions.Suppliers.memoize(sourceF);
            sourceH = com.dalmeria.cattorrent.functions.Suppliers.memoize(sourceH);
            appContext = context;
            providerC = sourceC;
            providerD = sourceD;
            providerE = sourceE;
            providerF = sourceF;
            // The stores are built from the provider fields, so those fields must be assigned
            // first; storeG takes F, while storeI takes E.
            storeG = new FlagFileStore(context, providerC, providerF, providerD);
            providerH = sourceH;
            storeI = new FlagDataStore(context, providerC, providerE, providerD);
        }
    }

    public static void ensureInitialized() {
        PlatformState.initialize();
        // A DefaultPlatform is installed only when initialize left no current platform and no
        // instance is pending.
        if (pendingInstance.get() == null && PlatformState.current == null) {
            PlatformState.current = new DefaultPlatform();
        }
    }

    /**
     * Returns whatever supplier C yields, cast to ListeningScheduler; a value of another type
     * fails with ClassCastException.
     */
    public final com.dalmeria.cattorrent.concurrent.ListeningScheduler getSession() {
        return (com.dalmeria.cattorrent.concurrent.ListeningScheduler)this.providerC.get();
    }


}
