// Stand-in for kotlinx.coroutines flow internal NULL symbol.
package com.dalmeria.cattorrent.flowinternal;

import com.dalmeria.cattorrent.symbols.Symbol;

public final class FlowSymbols {
    public static final Symbol NULL = new Symbol("NULL");

    private FlowSymbols() {
    }
}
