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
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

import java.util.ArrayList;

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
        View itemView = viewHolder.itemView;

        // Restores the elevation saved in onChildDraw. Clearing the tag lets the next drag save a
        // fresh value.
        Object savedElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (savedElevation instanceof Float) {
            Float fValueOf = (Float) savedElevation;
            itemView.setElevation(fValueOf.floatValue());
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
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
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Paint the swipe background and the delete icon while swiping left.
        if (actionState == 1 && dX < 0.0f) {
            View itemView = viewHolder.itemView;
            // The red area grows from the right edge by the offset. Right 1080 and dX -300 gives a
            // rect from 780 to 1080.
            float right = itemView.getRight() + dX;
            float top = itemView.getTop();
            float right2 = itemView.getRight();
            float bottom = itemView.getBottom();
            Paint paint = new Paint();
            paint.setColor(this.backgroundColor);
            canvas.drawRect(right, top, right2, bottom, paint);
            Drawable drawable = this.deleteIcon;
            if (drawable != null) {
                int right3 = itemView.getRight();
                int top2 = itemView.getTop();
                // A 96 px icon, centred vertically and 24 px from the right edge. Height 200 and
                // top 400 give iconTop 452, bounds 960..1056 by 452..548.
                int iconTop = ((itemView.getHeight() - 96) / 2) + top2;
                drawable.setBounds(right3 - 120, iconTop, right3 - 24, iconTop + 96);
                drawable.draw(canvas);
            }
        }
        View itemView = viewHolder.itemView;
        // Raise the active item above all its siblings, remembering its old elevation.
        if (isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            Float previousElevation = Float.valueOf(itemView.getElevation());
            int childCount = recyclerView.getChildCount();
            float maxElevation = 0.0f;
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = recyclerView.getChildAt(i2);
                if (childAt != itemView) {
                    float elevation = childAt.getElevation();
                    if (elevation > maxElevation) {
                        maxElevation = elevation;
                    }
                }
            }
            itemView.setElevation(maxElevation + 1.0f);
            itemView.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
        }
        // The translation is applied on every frame, active or not.
        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
    }
}
