// Stand-in for protobuf-lite RawMessageInfo: the field layout of a generated message.
package com.dalmeria.cattorrent.ads;

public final class RawMessageInfo {
    public final Object defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
