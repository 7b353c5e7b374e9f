// Stand-in for protobuf-lite (Play services phenotype): the generated builder of FlagConfig.
package com.dalmeria.cattorrent.core;

public final class FlagConfigBuilder extends AbstractBuilder {
    public FlagConfigBuilder(BaseMessage defaultInstance) {
        super(defaultInstance);
    }
}
