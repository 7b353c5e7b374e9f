// Stand-in for protobuf-lite (Play services phenotype): the generated builder of FlagEntry.
package com.dalmeria.cattorrent.core;

public final class FlagEntryBuilder extends AbstractBuilder {
    public FlagEntryBuilder(BaseMessage defaultInstance) {
        super(defaultInstance);
    }
}
