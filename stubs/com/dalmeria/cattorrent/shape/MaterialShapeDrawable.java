// Stand-in for Material MaterialShapeDrawable: only the stroke inset is read.
package com.dalmeria.cattorrent.shape;

public class MaterialShapeDrawable {
    public float strokeWidth;

    public float getStrokeInset() {
        return strokeWidth / 2.0f;
    }
}
