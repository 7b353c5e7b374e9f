/*
 * Each instance picks its behaviour by kind. Kind 0 logs a failed flag commit, kind 1 returns a
 * flag config with one entry rewritten, and any other kind writes a flag snapshot to storage. The
 * types of value and of the apply argument depend on kind, so a mismatch fails with
 * ClassCastException at the casts.
 */
package com.dalmeria.cattorrent.core;

import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import j$.util.DesugarCollections;

import java.io.IOException;

public final class ActionFunction implements com.dalmeria.cattorrent.functions.ValueFunction {
    public final int kind;
    public final Object value;

    public ActionFunction(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            // Kind 0 expects value to be a FlagStore and the argument a Throwable; it only logs
            // and returns null.
            case 0:
                FlagStore flagStore = (FlagStore) value;
                Throwable error = (Throwable) obj;
                Log.w("FlagStore", "Failed to commit to updated flags for ".concat(String.valueOf(flagStore.packageName)), error);
                return null;
            case 1:
                FlagConfig proto = (FlagConfig) obj;
                String key = (String) value;
                FallbackData fallback = FlagDefaults.FALLBACK;
                // Starts from the existing entry for key, or from the default entry when the
                // config has none, so a missing key still yields an entry.
                FlagEntryBuilder builder = (FlagEntryBuilder) proto.getEntryOrDefault(key, FlagEntry.getDefaultInstance()).toBuilder();
                // Adds the literal to the value list only when it is absent, so repeated applies
                // never duplicate it and the value set next is always in the list.
                if (!DesugarCollections.unmodifiableList(((FlagEntry) builder.instance).getValueList()).contains("")) {
                    builder.copyOnWrite();
                    ((FlagEntry) builder.instance).addValue("");
                }
                // The incoming config is not changed; a builder copy receives the updated entry
                // under the same key, replacing any previous one.
                FlagConfigBuilder configBuilder = (FlagConfigBuilder) proto.toBuilder();
                builder.copyOnWrite();
                ((FlagEntry) builder.instance).setValue("");
                FlagEntry updatedEntry = (FlagEntry) builder.build();
                configBuilder.copyOnWrite();
                ((FlagConfig) configBuilder.instance).getMutableEntryMap().put(key, updatedEntry);
                return (FlagConfig) configBuilder.build();
            default:
                FlagFileStore store = (FlagFileStore) this.value;
                FlagSnapshot snapshot = (FlagSnapshot) obj;
                WriteSpec extra = new WriteSpec(7);
                // Disk writes are allowed under StrictMode for this thread only while writing; the
                // finally block restores the caller's policy even when a write fails.
                StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitDiskWrites()
                        .build());
                try {
                    // Values are written and cached under their own lock before metadata is
                    // written under its lock, so the two locks are never held together.
                    synchronized (FlagFileStore.VALUES_LOCK) {
                        UriStorage storage = (UriStorage) store.storageSupplier.get();
                        Uri valuesUri = store.valuesUri;
                        FlagValues values = snapshot.getValues();
                        WriteSpec spec = new WriteSpec(values);
                        spec.extras = new WriteSpec[]{extra};
                        storage.write(valuesUri, spec);
                        store.currentValues = snapshot.getValues();
                    }
                    synchronized (FlagFileStore.METADATA_LOCK) {
                        UriStorage storage = (UriStorage) store.storageSupplier.get();
                        Uri metadataUri = store.metadataUri;
                        FlagMetadata metadata = snapshot.getMetadata();
                        WriteSpec spec = new WriteSpec(metadata);
                        spec.extras = new WriteSpec[]{extra};
                        storage.write(metadataUri, spec);
                        snapshot.getMetadata();
                    }
                } catch (IOException e) {
                    // IOException is rethrown unchecked because apply cannot declare it; if the
                    // values write fails, the metadata write is skipped.
                    throw new RuntimeException(e);
                } finally {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                return null;
        }
    }
}
