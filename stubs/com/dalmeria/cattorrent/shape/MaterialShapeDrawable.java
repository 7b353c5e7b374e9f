// Stand-in for Material MaterialShapeDrawable: the stroke inset is read; the shape and fill colour are taken and not drawn.
package com.dalmeria.cattorrent.shape;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class MaterialShapeDrawable extends Drawable {
    public float strokeWidth;
    public final MaterialShapeDrawableState drawableState = new MaterialShapeDrawableState();

    public float getStrokeInset() {
        return strokeWidth / 2.0f;
    }

    /**
     * Ignored here; Material stores the model and redraws.
     */
    public void setShapeAppearanceModel(ShapeAppearanceModel model) {
    }

    public void setFillColor(ColorStateList color) {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Material MaterialShapeDrawableState: the shape model. */
    public static final class MaterialShapeDrawableState {
        public ShapeAppearanceModel shapeAppearanceModel;
    }
}
