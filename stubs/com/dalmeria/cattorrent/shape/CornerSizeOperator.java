// Stand-in for Material ShapeAppearanceModel.CornerSizeUnaryOperator.
package com.dalmeria.cattorrent.shape;

public interface CornerSizeOperator {
    CornerSpec apply(CornerSpec spec);
}
