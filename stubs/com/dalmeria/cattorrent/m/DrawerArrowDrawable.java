// Stand-in for androidx DrawerArrowDrawable: the three-bar menu icon that turns into a back arrow as the drawer opens.
package com.dalmeria.cattorrent.m;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class DrawerArrowDrawable extends Drawable {

    public boolean verticalMirror; // the arrow is drawn flipped once the drawer is fully open
    /**
     * Setting this does not redraw; androidx's setProgress invalidates the drawable.
     */
    public float progress; // 0 shows the bars, 1 the arrow

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int size;
    private final float barLength;
    private final float barSpacing;

    public DrawerArrowDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TypedValue color = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorControlNormal, color, true);
        // Colour and sizes are fixed here; androidx reads them from the drawerArrowStyle theme
        // attributes.
        paint.setColor(color.resourceId != 0 ? context.getColor(color.resourceId) : color.data);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(2 * density);
        size = Math.round(24 * density);
        barLength = 18 * density;
        barSpacing = 5 * density;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    @Override
    public void draw(Canvas canvas) {
        float half = barLength / 2;
        float head = barLength / 2.5f;
        path.rewind();
        // The middle bar is the arrow's shaft; the outer bars swing in to form its head.
        path.moveTo(-half, 0);
        path.lineTo(half, 0);
        for (int side = -1; side <= 1; side += 2) {
            path.moveTo(-half, lerp(side * barSpacing, 0, progress));
            path.lineTo(lerp(half, -half + head, progress), lerp(side * barSpacing, side * head, progress));
        }
        // No rotation is drawn; androidx can also spin the icon as progress changes.
        canvas.save();
        canvas.translate(getBounds().exactCenterX(), getBounds().exactCenterY());
        if (verticalMirror) {
            canvas.scale(1, -1);
        }
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
