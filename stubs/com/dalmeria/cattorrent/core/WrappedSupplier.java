// Stand-in for a Play services phenotype supplier that wraps another.
package com.dalmeria.cattorrent.core;

import com.dalmeria.cattorrent.functions.ValueSupplier;

public final class WrappedSupplier implements ValueSupplier {
    public WrappedSupplier(ValueSupplier delegate, int kind) {
    }

    @Override
    public Object get() {
        return null;
    }
}
