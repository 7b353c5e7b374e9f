// Stand-in for the Play services phenotype store that keeps flag values and metadata in files.
package com.dalmeria.cattorrent.core;

import android.content.Context;
import android.net.Uri;

import com.dalmeria.cattorrent.functions.ValueSupplier;

public final class FlagFileStore {
    public static final Object VALUES_LOCK = new Object();
    public static final Object METADATA_LOCK = new Object();
    public ValueSupplier storageSupplier;
    public Uri valuesUri;
    public Uri metadataUri;
    public FlagValues currentValues;

    public FlagFileStore(Context context, ValueSupplier a, ValueSupplier b, ValueSupplier c) {
    }
}
