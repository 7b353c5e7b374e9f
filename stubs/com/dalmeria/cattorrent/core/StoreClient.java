// Stand-in for a Play services proto data store client: the supplier of its task runner.
package com.dalmeria.cattorrent.core;

import com.dalmeria.cattorrent.functions.ValueSupplier;

public final class StoreClient {
    public ValueSupplier runnerSupplier;
}
