// Stand-in for the ads SDK's protobuf message builder.
package com.dalmeria.cattorrent.ads;

public class BufferBase {
    public Object instance;

    public BufferBase(Object instance) {
        this.instance = instance;
    }

    public void ensureMutable() {
    }

    public Object build() {
        return instance;
    }
}
