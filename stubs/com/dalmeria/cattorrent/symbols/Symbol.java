// Stand-in for kotlinx.coroutines internal Symbol.
package com.dalmeria.cattorrent.symbols;

public final class Symbol {
    public final String name;

    public Symbol(String name) {
        this.name = name;
    }
}
