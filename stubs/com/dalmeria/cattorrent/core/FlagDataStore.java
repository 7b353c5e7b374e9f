// Stand-in for the Play services phenotype store that keeps flag protos in a data store.
package com.dalmeria.cattorrent.core;

import android.content.Context;

import com.dalmeria.cattorrent.functions.ValueSupplier;

public final class FlagDataStore {
    public FlagDataStore(Context context, ValueSupplier a, ValueSupplier b, ValueSupplier c) {
    }
}
