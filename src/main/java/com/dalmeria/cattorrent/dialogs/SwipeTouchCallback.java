package com.dalmeria.cattorrent.dialogs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmeria.cattorrent.recycler.ItemTouchCallback;
import com.dalmeria.cattorrent.recycler.ViewHolder;
import com.dalmeria.cattorrent.viewcompat.ViewCompatHelper;
import com.piratecats.cattorrent.R;

import java.util.WeakHashMap;

/**
 * swipeFlags of -1 sets every flag bit.
 */
public final class SwipeTouchCallback extends ItemTouchCallback {
    public final NotificationsFragment fragment;

    public final Drawable deleteIcon;

    public final NotificationsFragment mainFragment;

    public final int backgroundColor;

    public SwipeTouchCallback(NotificationsFragment notificationsFragment, NotificationsFragment notificationsFragment2, Drawable drawable, int i) {
        swipeFlags = -1;
        this.fragment = notificationsFragment;
        this.mainFragment = notificationsFragment2;
        this.deleteIcon = drawable;
        this.backgroundColor = i;
    }

    @Override // com.dalmeria.cattorrent.recycler.ItemTouchCallback
    public final void clearView(ViewHolder viewHolder) {
        View viewHolder2 = viewHolder.itemView;

        // Restores the elevation saved in onChildDraw. Clearing the tag lets the next drag save a
        // fresh value.
        Object tag2 = viewHolder2.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag2 instanceof Float) {
            Float fValueOf = (Float) tag2;
            WeakHashMap weakHashMap = ViewCompatHelper.tagMap;
            viewHolder2.setElevation(fValueOf.floatValue());
        }
        viewHolder2.setTag(R.id.item_touch_helper_previous_elevation, null);
        viewHolder2.setTranslationX(0.0f);
        viewHolder2.setTranslationY(0.0f);
        int iPosition = viewHolder.getPosition();
        Log.i("TorrentList", "itemTouchDropped called from " + iPosition + " to " + iPosition);
        // Ends the drag state so taps on rows are handled again.
        this.fragment.isLoaded = false;
    }

    @Override // com.dalmeria.cattorrent.recycler.ItemTouchCallback
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, ViewHolder viewHolder, float f, float f2, int actionState, boolean isCurrentlyActive) {
        // Paint the swipe background and the delete icon while swiping left.
        if (actionState == 1 && f < 0.0f) {
            View viewHolder2 = viewHolder.itemView;
            // The red area grows from the right edge by the offset. Right 1080 and f -300 gives a
            // rect from 780 to 1080.
            float right = viewHolder2.getRight() + f;
            float top = viewHolder2.getTop();
            float right2 = viewHolder2.getRight();
            float bottom = viewHolder2.getBottom();
            Paint paint = new Paint();
            paint.setColor(this.backgroundColor);
            canvas.drawRect(right, top, right2, bottom, paint);
            Drawable drawable = this.deleteIcon;
            if (drawable != null) {
                int right3 = viewHolder2.getRight();
                int top2 = viewHolder2.getTop();
                // A 96 px icon, centred vertically and 24 px from the right edge. Height 200 and
                // top 400 give i 452, bounds 960..1056 by 452..548.
                int i = 0 + ((viewHolder2.getHeight() - 96) / 2) + top2;
                drawable.setBounds(right3 - 120, i, right3 - 24, i + 96);
                drawable.draw(canvas);
            }
        }
        View viewHolder3 = viewHolder.itemView;
        // Raise the active item above all its siblings, remembering its old elevation.
        if (isCurrentlyActive && viewHolder3.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            WeakHashMap weakHashMap = ViewCompatHelper.tagMap;

            Float fValueOf = Float.valueOf(viewHolder3.getElevation());
            int childCount = recyclerView.getChildCount();
            float f4 = 0.0f;
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = recyclerView.getChildAt(i2);
                if (childAt != viewHolder3) {
                    WeakHashMap weakHashMap2 = ViewCompatHelper.tagMap;
                    float elevation = childAt.getElevation();
                    if (elevation > f4) {
                        f4 = elevation;
                    }
                }
            }
            viewHolder3.setElevation(f4 + 1.0f);
            viewHolder3.setTag(R.id.item_touch_helper_previous_elevation, fValueOf);
        }
        // The translation is applied on every frame, active or not.
        viewHolder3.setTranslationX(f);
        viewHolder3.setTranslationY(f2);
    }
}
