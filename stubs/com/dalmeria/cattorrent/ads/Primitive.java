// Stand-in for the ads SDK's Tink key base.
package com.dalmeria.cattorrent.ads;

public abstract class Primitive {
    public Primitive(int kind) {
    }

    public abstract PrimitiveKey getPrimitiveKey();

    public abstract Integer getIdRequirement();
}
