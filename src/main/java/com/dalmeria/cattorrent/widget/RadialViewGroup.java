/*
 * Base ConstraintLayout for radial layouts: the constructor inflates its own child layout, paints
 * a MaterialShapeDrawable background with all four corners set to the same CornerSize, and reads a
 * radius attribute. Adding or removing a child schedules one invalidateTask run on the view's
 * Handler. Subclasses fill in content through refreshContent once inflation finishes.
 */
package com.dalmeria.cattorrent.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmeria.cattorrent.resources.Styleables;
import com.dalmeria.cattorrent.shape.CornerSize;
import com.dalmeria.cattorrent.shape.MaterialShapeDrawable;
import com.dalmeria.cattorrent.shape.ShapeAppearanceBuilder;
import com.dalmeria.cattorrent.tasks.ActionRunnable;
import com.piratecats.cattorrent.R;

public abstract class RadialViewGroup extends ConstraintLayout {
    public final ActionRunnable invalidateTask;
    public final MaterialShapeDrawable shapeDrawable;
    /**
     * Pixel radius from the first styled attribute, 0 when it is unset.
     */
    public int radius;

    public RadialViewGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.materialClockStyle);
        LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable();
        this.shapeDrawable = materialShapeDrawable;
        CornerSize cornerSize = new CornerSize(0.5f);
        ShapeAppearanceBuilder builder = materialShapeDrawable.drawableState.shapeAppearanceModel.toBuilder();
        builder.topLeftCornerSize = cornerSize;
        builder.topRightCornerSize = cornerSize;
        builder.bottomRightCornerSize = cornerSize;
        builder.bottomLeftCornerSize = cornerSize;
        materialShapeDrawable.setShapeAppearanceModel(builder.build());
        // A fill of -1 sets every ARGB bit, which is opaque white, until setBackgroundColor
        // changes it.
        materialShapeDrawable.setFillColor(ColorStateList.valueOf(-1));
        setBackground(materialShapeDrawable);
        // Read with the same default style attribute that was passed to super; the TypedArray is
        // recycled once the radius is read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleables.RADIAL_VIEW_GROUP, R.attr.materialClockStyle, 0);
        this.radius = obtainStyledAttributes.getDimensionPixelSize(0, 0);
        this.invalidateTask = new ActionRunnable(13, this);
        obtainStyledAttributes.recycle();
    }

    @Override
    public final void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, index, layoutParams);
        // ConstraintLayout constraints refer to children by id, so a child without one gets a
        // generated id.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        Handler handler = getHandler();
        if (handler != null) {
            // Removing before posting keeps at most one pending run, so adding many children in a
            // row triggers invalidateTask once; with no Handler, because the view is not attached,
            // nothing is posted.
            handler.removeCallbacks(this.invalidateTask);
            handler.post(this.invalidateTask);
        }
    }

    public abstract void refreshContent();

    /**
     * refreshContent runs after the inflated children exist, so subclasses can look them up.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        refreshContent();
    }

    @Override
    public final void onViewRemoved(View view) {
        super.onViewRemoved(view);
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(this.invalidateTask);
            handler.post(this.invalidateTask);
        }
    }

    /**
     * Recolors the shape drawable instead of replacing the background, so the corner shape is
     * kept.
     */
    @Override
    public final void setBackgroundColor(int color) {
        this.shapeDrawable.setFillColor(ColorStateList.valueOf(color));
    }
}
