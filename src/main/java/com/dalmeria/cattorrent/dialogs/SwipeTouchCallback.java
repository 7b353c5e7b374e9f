package com.dalmeria.cattorrent.dialogs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmeria.cattorrent.appset.ObjectHolder;
import com.dalmeria.cattorrent.dialogs2.RemoveTorrentDialog;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.engine.TorrentClient;
import com.dalmeria.cattorrent.recycler.ItemTouchCallback;
import com.dalmeria.cattorrent.recycler.ViewHolder;
import com.dalmeria.cattorrent.torrentlist.TorrentRow;
import com.dalmeria.cattorrent.view.ViewCompatHelper;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * swipeFlags of -1 sets every flag bit.
 */
public final class SwipeTouchCallback extends ItemTouchCallback {
    public final TorrentListFragment fragment;

    public final Drawable deleteIcon;

    public final TorrentListFragment mainFragment;

    public final int backgroundColor;

    public SwipeTouchCallback(TorrentListFragment fragment, TorrentListFragment mainFragment, Drawable drawable, int i) {
        swipeFlags = -1;
        this.fragment = fragment;
        this.mainFragment = mainFragment;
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
            WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
            viewHolder2.setElevation(fValueOf.floatValue());
        }
        viewHolder2.setTag(R.id.item_touch_helper_previous_elevation, null);
        viewHolder2.setTranslationX(0.0f);
        viewHolder2.setTranslationY(0.0f);
        int iPosition = viewHolder.getPosition();
        Log.i("TorrentList", "itemTouchDropped called from " + iPosition + " to " + iPosition);
        // Ends the drag state so taps on rows are handled again.
        this.fragment.dragging = false;
    }

    /**
     * Moves the dragged row to the target's place, and the dragged torrent to the target
     * torrent's place in the client's order, which is saved. Torrents are found by info hash, so
     * a filtered list reorders the client's list too.
     */
    @Override // com.dalmeria.cattorrent.recycler.ItemTouchCallback
    public final boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
        int from = viewHolder.getPosition();
        int to = target.getPosition();
        TorrentListFragment fragment = this.fragment;
        // Taps are ignored until clearView ends the drag.
        fragment.dragging = true;
        TorrentRow moved = fragment.fastAdapter.getRow(from);
        TorrentRow other = fragment.fastAdapter.getRow(to);
        if (moved == null || other == null) {
            return false;
        }
        Log.i("TorrentList", "itemTouchMoved from " + from + " to " + to);
        fragment.adapter.move(from, to);
        TorrentService service = fragment.mainActivity.torrentService;
        TorrentClient client = service != null ? service.client : null;
        if (client != null) {
            synchronized (client) {
                ArrayList<TorrentManager> torrentList = client.torrentList;
                TorrentManager manager = client.getTorrent(moved.info.infoHash);
                int index = torrentList.indexOf(client.getTorrent(other.info.infoHash));
                if (manager != null && index != -1) {
                    torrentList.remove(manager);
                    torrentList.add(index, manager);
                    client.persistence.saveTorrentOrder(torrentList);
                }
            }
        }
        return true;
    }

    /**
     * Asks whether to remove the swiped torrent. The dialog's callback drops the row once it is
     * removed, or draws it back in place when the dialog is cancelled.
     */
    @Override // com.dalmeria.cattorrent.recycler.ItemTouchCallback
    public final void onSwiped(ViewHolder viewHolder, int direction) {
        TorrentListFragment fragment = this.mainFragment;
        TorrentRow row = fragment.fastAdapter.getRow(viewHolder.getPosition());
        if (row == null) {
            return;
        }
        String infoHash = row.info.infoHash;
        RemoveTorrentDialog dialog = RemoveTorrentDialog.newInstance(infoHash);
        dialog.callback = new ObjectHolder(fragment, row, infoHash, 0);
        dialog.show(fragment.mainActivity.getSupportFragmentManager(), "removedata");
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
            WeakHashMap weakHashMap = ViewCompatHelper.viewMap;

            Float fValueOf = Float.valueOf(viewHolder3.getElevation());
            int childCount = recyclerView.getChildCount();
            float f4 = 0.0f;
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = recyclerView.getChildAt(i2);
                if (childAt != viewHolder3) {
                    WeakHashMap weakHashMap2 = ViewCompatHelper.viewMap;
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
