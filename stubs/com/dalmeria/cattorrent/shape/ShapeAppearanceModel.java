// Stand-in for Material ShapeAppearanceModel.
package com.dalmeria.cattorrent.shape;

public final class ShapeAppearanceModel {
    /**
     * Null; Material returns a builder.
     */
    public ShapeAppearanceBuilder toBuilder() {
        return null;
    }
}
