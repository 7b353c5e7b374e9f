// Stand-in for protobuf-lite (Play services measurement): the generated builder of FlagState.
package com.dalmeria.cattorrent.core;

public final class FlagStateBuilder extends AbstractBuilder {
    public FlagStateBuilder(FlagState defaultInstance) {
        super(defaultInstance);
    }
}
