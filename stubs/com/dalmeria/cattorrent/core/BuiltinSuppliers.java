// Stand-in for the Play services phenotype context's built-in suppliers.
package com.dalmeria.cattorrent.core;

import com.dalmeria.cattorrent.functions.ValueSupplier;

public final class BuiltinSuppliers {
    public static final ValueSupplier DEFAULT = null;
}
