// Stand-in for the Play services proto data store serializer: the default message and extension registry.
package com.dalmeria.cattorrent.core;

public final class ProtoSerializer {
    public ProtoMessage defaultValue;
    public ProtoExtensionRegistry extensionRegistry;
}
