/*
 * Feeds a list with one two-line row per tracker. getCount and getItem read the public items list,
 * which is set from outside. getView fills text1 with the tracker URI and text2 with a status line
 * built from retries, errors and nextAnnounce. Rows are recycled, so getView must set both texts
 * on every call.
 */
package com.dalmeria.cattorrent.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmeria.cattorrent.model.Tracker;
import com.dalmeria.piratecat.Main;
import com.piratecats.cattorrent.R;

import java.util.List;

/**
 * The trackers tab's rows: each tracker's address, then its state, the peers of its last answer
 * and when it is asked next.
 */
public final class TrackersAdapter extends BaseAdapter {

    public final Main main;
    /**
     * The torrent's tracker statuses (PeerManager.trackerStatuses); null shows nothing.
     */
    public List items;

    public TrackersAdapter(Main activity) {
        this.main = activity;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list shows no rows until items is set.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Tracker getItem(int position) {
        // Unchecked cast: items must hold only Tracker objects.
        return (Tracker) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A new row is inflated only when there is no recycled one; a recycled row is refilled
            // below with the same steps.
            view = LayoutInflater.from(main).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Tracker tracker = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(tracker.uri.toString());
        StringBuilder status = new StringBuilder();
        // retries holds the announce state: 1 answered, 2 asking, 3 failed; a tracker not asked
        // yet keeps 4. errors holds the peer count of the last answer.
        switch (tracker.retries) {
            case 1:
                status.append(main.getString(R.string.tracker_working)).append(" · ");
                break;
            case 2:
                status.append(main.getString(R.string.tracker_updating)).append(" · ");
                break;
            case 3:
                status.append(main.getString(R.string.tracker_not_working)).append(" · ");
                break;
        }
        // Any other retries value, such as 4 for a tracker not asked yet, adds no state, so the
        // line starts with the peer count.
        status.append(main.getString(R.string.tracker_peers, tracker.errors));
        // Read once so that the check and the relative time use the same instant.
        long now = System.currentTimeMillis();
        // A next announce that is now, past or 0 adds no time part, so a negative span never
        // shows; the span is rounded to minutes.
        if (tracker.nextAnnounce > now) {
            status.append(" · ").append(main.getString(R.string.tracker_next_announce,
                    DateUtils.getRelativeTimeSpanString(tracker.nextAnnounce, now, DateUtils.MINUTE_IN_MILLIS)));
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(status);
        return view;
    }
}
