// Stand-in for the FastAdapter library's FastAdapter: a RecyclerView adapter over ItemAdapters, with click, long-click and extension hooks.
package com.dalmeria.cattorrent.listadapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmeria.cattorrent.appset.AdapterSlot;
import com.dalmeria.cattorrent.listeners.ItemClickListener;
import com.dalmeria.cattorrent.listing.ItemAdapter;
import com.dalmeria.cattorrent.recycler.ViewHolder;
import com.piratecats.cattorrent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FastAdapter extends RecyclerView.Adapter {
    // The ItemAdapters in order.
    public final ArrayList<Object> adapters = new ArrayList<>();
    // extensionsCache
    public final com.dalmeria.cattorrent.x.ArrayMap extensions = new com.dalmeria.cattorrent.x.ArrayMap();
    // onClickListener
    public ItemClickListener clickListener;
    public ItemClickListener longClickListener;
    // adapterSizes: the first position of each ItemAdapter, mapped to it
    public final SparseArray<Object> states = new SparseArray<>();
    // globalSize
    public int itemCount;

    private final ClickHook clickHook = new ClickHook();
    // One row of each view type, to make that type's view holders.
    private final HashMap<Integer, AbstractItem> typeInstances = new HashMap<>();

    // Counts the rows and notes where each ItemAdapter starts.
    public final void cacheSizes() {
        states.clear();
        int size = 0;
        for (Object each : adapters) {
            ItemAdapter adapter = (ItemAdapter) each;
            if (adapter.getAdapterItemCount() > 0) {
                states.append(size, adapter);
                size += adapter.getAdapterItemCount();
            }
        }
        if (size == 0 && !adapters.isEmpty()) {
            states.append(0, adapters.get(0));
        }
        itemCount = size;
    }

    private int stateIndex(int position) {
        int index = 0;
        while (index + 1 < states.size() && states.keyAt(index + 1) <= position) {
            index++;
        }
        return index;
    }

    // getRelativeInfo: the ItemAdapter (adapter) and row (item) at a position
    public final AdapterSlot getSlot(int position) {
        if (position < 0 || position >= itemCount) {
            return new AdapterSlot(0, null, null);
        }
        int index = stateIndex(position);
        ItemAdapter state = (ItemAdapter) states.valueAt(index);
        return new AdapterSlot(0, state, state.getItem(position - states.keyAt(index)));
    }

    // getItem: the row at a position, or null
    @SuppressWarnings("unchecked")
    public final <Item> Item getRow(int position) {
        return (Item) getSlot(position).item;
    }

    // getPreItemCountByOrder: the number of rows before the ItemAdapter of the given order
    public final int positionOf(int order) {
        if (itemCount == 0) {
            return 0;
        }
        int size = 0;
        for (int i = 0; i < Math.min(order, adapters.size()); i++) {
            size += ((ItemAdapter) adapters.get(i)).getAdapterItemCount();
        }
        return size;
    }

    // notifyAdapterItemRangeInserted
    public final void notifyRangeInserted(int position, int count) {
        // Registered extensions are not told of the insertion here, unlike FastAdapter, which
        // passes it to each extension before recounting.
        cacheSizes();
        notifyItemRangeInserted(position, count);
    }

    // notifyAdapterItemRangeRemoved
    public final void notifyRangeRemoved(int position, int count) {
        // Same here: extensions hear nothing of the removal.
        cacheSizes();
        notifyItemRangeRemoved(position, count);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    // One view type per row class.
    @Override
    public int getItemViewType(int position) {
        AbstractItem item = getRow(position);
        // The type is the row class name's hash here, where FastAdapter uses each item's own
        // getType().
        int type = item.getClass().getName().hashCode();
        typeInstances.put(type, item);
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = typeInstances.get(viewType).getViewHolder(parent);
        holder.itemView.setTag(R.id.fastadapter_item_adapter, this);
        holder.itemView.setOnClickListener(new com.dalmeria.cattorrent.torrentlist.ItemClickListener(2, holder, clickHook));
        holder.itemView.setOnLongClickListener(v -> onLongClick(v, holder));
        return holder;
    }

    private boolean onLongClick(View v, ViewHolder holder) {
        int position = holder.getPosition();
        if (longClickListener == null || position == -1) {
            return false;
        }
        AdapterSlot slot = getSlot(position);
        if (slot.item == null) {
            return false;
        }
        longClickListener.onItemAction(v, (ItemAdapter) slot.adapter, slot.item, position);
        // The long click is always consumed once the listener runs, whereas in FastAdapter the
        // listener's boolean result decides.
        return true;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        AbstractItem item = getRow(position);
        if (item == null) {
            return;
        }
        holder.itemView.setTag(R.id.fastadapter_item, item);
        holder.itemView.setSelected(item.selected);
        item.bindView(holder, payloads);
    }
}
