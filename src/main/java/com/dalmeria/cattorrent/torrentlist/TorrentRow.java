/*
 * List item for one torrent. It keeps the latest TorrentInfo and the activity, inflates a
 * TorrentItem holder, and on every bind passes itself to updateView, which reads info and main
 * from it.
 */
package com.dalmeria.cattorrent.torrentlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalmeria.cattorrent.listadapter.AbstractItem;
import com.dalmeria.cattorrent.recycler.ViewHolder;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.piratecat.Main;
import com.piratecats.cattorrent.R;

import java.util.List;

/**
 * One torrent of the list. The activity is kept so the row's buttons reach the bound service.
 */
public final class TorrentRow extends AbstractItem {
    public TorrentInfo info;

    // The row's identifier, the hashCode of the info hash string.
    public long hash;

    public final Main main;

    public TorrentRow(TorrentInfo info, Main main) {
        this.info = info;
        this.hash = info.infoHash.hashCode();
        this.main = main;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        // attachToRoot is false because the list adds the view to parent itself.
        return new TorrentItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.torrent_list_item, parent, false));
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        ((TorrentItem) holder).updateView(this);
    }
}
