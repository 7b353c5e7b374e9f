/*
 * Lists tracker statuses for one torrent in a ListView through a TrackersAdapter. refresh finds
 * the torrent's TorrentManager through the activity's TorrentService, points the adapter at its
 * tracker status list and hands a RefreshRunnable to the UI thread to redraw. The fragment is a
 * Refreshable listener from onResume until onStop, and the hash and any non-empty tracker list are
 * kept in the saved state bundle.
 */
package com.dalmeria.cattorrent.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmeria.cattorrent.adapter.TrackersAdapter;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.torrentlist.Refreshable;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import np.NPFog;

public class TrackersFragment extends BaseFragment implements Refreshable {

    /**
     * onCreate creates adapter and sets activity before onCreateView or refresh can use them.
     */
    public TrackersAdapter adapter;
    public String infoHash;
    public Main activity;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        activity.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.addListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("INFO_HASH", infoHash);
        // An empty list is not saved, so on restore this key may be absent.
        if (!adapter.isEmpty()) {
            outState.putSerializable(TorrentDetailsFragment.TRACKERS_STATUS_KEY, (Serializable) adapter.items);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (Main) getActivity();
        adapter = new TrackersAdapter(activity);
        if (savedInstanceState == null ||
                !savedInstanceState.containsKey("INFO_HASH")) {
            infoHash = arguments.getString("INFO_HASH");
        } else {
            infoHash = savedInstanceState.getString("INFO_HASH");
            adapter.items =
                    (List) savedInstanceState.getSerializable(TorrentDetailsFragment.TRACKERS_STATUS_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(NPFog.d(2063856501), container, false);
        ListView listView = (ListView) view.findViewById(NPFog.d(2064053244));
        listView.setAdapter(adapter);
        // Restored items are only redrawn, while an empty adapter triggers a fresh query.
        if (!adapter.isEmpty()) {
            getActivity().runOnUiThread(new RefreshRunnable(this, 1));
        } else {
            refresh();
        }
        return view;
    }

    @Override
    public void refresh() {
        TorrentService service = activity.torrentService;
        if (service != null) {
            TorrentManager torrentManager = service.client != null ?
                    service.client.getTorrent(infoHash) : null;
            // The adapter holds the manager's own list, not a copy, so later redraws show its
            // current entries. With no client or no torrent it gets the immutable
            // Collections.EMPTY_LIST.
            List trackers = torrentManager != null ?
                    torrentManager.peerManager.trackerStatuses : Collections.EMPTY_LIST;
            adapter.items = trackers;

            getActivity().runOnUiThread(new RefreshRunnable(this, 0));
        }
    }
}
