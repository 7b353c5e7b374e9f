// Stand-in for Material ShapeAppearanceModel.Builder: the four corner sizes.
package com.dalmeria.cattorrent.shape;

public final class ShapeAppearanceBuilder {
    public CornerSpec topLeftCornerSize;
    public CornerSpec topRightCornerSize;
    public CornerSpec bottomRightCornerSize;
    public CornerSpec bottomLeftCornerSize;

    public ShapeAppearanceModel build() {
        // Null here; Material builds a new model.
        return null;
    }
}
